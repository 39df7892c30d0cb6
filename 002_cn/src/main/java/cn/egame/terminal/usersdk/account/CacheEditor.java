package cn.egame.terminal.usersdk.account;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class CacheEditor {
   final CacheEntry entry;
   final DiskCache cache;
   /**
    * 记录各索引是否已写入，条目已可读时为null
    */
   final boolean[] written;
   boolean hasErrors;
   
   private boolean committed;

   CacheEditor(DiskCache cache, CacheEntry entry) {
       this.cache = cache;
       this.entry = entry;
       this.written = (entry.readable) ? null : new boolean[cache.valueCount];
   }

   /**
    * 返回索引位置的输出流
    * @param index 
    * @return
    */
   public OutputStream newOutputStream(int index) {
       synchronized (cache) {
           if (entry.currentEditor != this) {
               throw new IllegalStateException();
           }
           if (!entry.readable) {
               written[index] = true;
           }
           File dirtyFile = entry.getDirtyFile(index);
           FileOutputStream outputStream;
           try {
        	   outputStream = new FileOutputStream(dirtyFile);
           } catch (FileNotFoundException e) {
               // 创建缓存目录后重试
        	   cache.directory.mkdirs();
               try {
                   outputStream = new FileOutputStream(dirtyFile);
               } catch (FileNotFoundException e2) {
                   // 返回一个空输出流
                   return DiskCache.NULL_OUTPUT_STREAM;
               }
           }
           return new GuardedOutputStream(this, outputStream);
       }
   }

   /**
    * 提交这个文件
    */
   public void commit() {
       if (hasErrors) {
           DiskCache.completeEdit(cache, this, false);
           cache.remove(entry.key);
       } else {
           DiskCache.completeEdit(cache, this, true);
       }
       committed = true;
   }

   /**
    * 终止
    */
   public void abort() {
	   DiskCache.completeEdit(cache, this, false);
   }
}
