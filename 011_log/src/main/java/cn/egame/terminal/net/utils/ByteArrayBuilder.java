/*
 * Gathers bytes into a list of chunks and hands them out one at a time. Chunk arrays are recycled
 * through a static pool shared by every builder. The pool holds soft references registered with
 * gcQueue, so idle chunks may be garbage-collected. A consumer takes chunks with getFirstChunk and
 * gives them back with Chunk.release.
 */
package cn.egame.terminal.net.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.ListIterator;

public class ByteArrayBuilder
{
  static final LinkedList pool;
  static final ReferenceQueue gcQueue;
  private LinkedList chunks = new LinkedList();

  static
  {
    pool = new LinkedList();
    gcQueue = new ReferenceQueue();
  }

  /**
   * Fills the free space in the last chunk first, then takes new chunks until all length bytes are
   * copied. With an empty pool, 10000 bytes into an empty builder make one 10000-byte chunk, while
   * 100 bytes give an 8192-byte chunk with 8092 bytes free.
   */
  public synchronized void append(byte[] array, int offset, int length)
  {
    while (length > 0)
    {
      Chunk chunk;
      if (this.chunks.isEmpty())
      {
        chunk = obtainChunk(length);
        this.chunks.addLast(chunk);
      }
      else
      {
        chunk = (Chunk)this.chunks.getLast();
        if (chunk.mLength == chunk.mArray.length)
        {
          chunk = obtainChunk(length);
          this.chunks.addLast(chunk);
        }
      }
      int i = Math.min(length, chunk.mArray.length - chunk.mLength);
      System.arraycopy(array, offset, chunk.mArray, chunk.mLength, i);
      chunk.mLength += i;
      length -= i;
      offset += i;
    }
  }

  /**
   * Removes the chunk from the builder, so getByteSize no longer counts it and the caller owns it.
   */
  public synchronized Chunk getFirstChunk()
  {
    if (this.chunks.isEmpty())
      return null;
    return (Chunk)this.chunks.removeFirst();
  }

  public synchronized int getByteSize()
  {
    int i = 0;
    ListIterator it = this.chunks.listIterator(0);
    while (it.hasNext())
      i += ((Chunk)it.next()).mLength;
    return i;
  }

  // drops pool entries whose chunks were garbage-collected
  private void purgeCleared()
  {
    SoftReference ref;
    while ((ref = (SoftReference)gcQueue.poll()) != null)
      pool.remove(ref);
  }

  /**
   * Sizes below 8192 are raised to 8192, but a pooled chunk is reused whatever its size, so it may
   * be smaller than asked for; append then takes more chunks. If the pooled reference has been
   * cleared, a new chunk is allocated.
   */
  private Chunk obtainChunk(int size)
  {
    if (size < 8192)
      size = 8192;
    synchronized (pool)
    {
      purgeCleared();
      if (!pool.isEmpty())
      {
        Chunk chunk = (Chunk)((SoftReference)pool.removeFirst()).get();
        if (chunk != null)
          return chunk;
      }
      return new Chunk(size);
    }
  }

  public static class Chunk
  {
    public byte[] mArray;
    public int mLength;

    public Chunk(int size)
    {
      this.mArray = new byte[size];
      this.mLength = 0;
    }

    // 用完后放回池中复用
    public void release()
    {
      this.mLength = 0;
      synchronized (pool)
      {
        pool.offer(new SoftReference(this, gcQueue));
      }
    }
  }
}
