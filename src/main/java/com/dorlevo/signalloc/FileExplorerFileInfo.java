/*
 * Holds one file-tree entry; its full path is the parent path plus the name, so "SDCard/" and
 * "a.txt" give "SDCard/a.txt", while toString shows only the name.
 */
package com.dorlevo.signalloc;

final class FileExplorerFileInfo {
 String fullPathName;
 String fileName;
 String parentName;
 boolean isDirectory;
 FileExplorerFileInfo(String fpn) {
  fullPathName = fpn;
 }
 FileExplorerFileInfo(String parentName, String fileName, boolean isDirectory) {
  this.fileName = fileName;
  this.parentName = parentName;
  this.isDirectory = isDirectory;
  this.fullPathName = parentName + fileName;
 }
 void setFileName(String fileName) {
  this.fileName = fileName;
  this.fullPathName = parentName + this.fileName;
 }
 public String toString() {
  return fileName;
 }
}
