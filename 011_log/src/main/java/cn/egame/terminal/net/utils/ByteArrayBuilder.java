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

  public synchronized void append(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    while (paramInt2 > 0)
    {
      Chunk localChunk;
      if (this.chunks.isEmpty())
      {
        localChunk = obtainChunk(paramInt2);
        this.chunks.addLast(localChunk);
      }
      else
      {
        localChunk = (Chunk)this.chunks.getLast();
        if (localChunk.mLength == localChunk.mArray.length)
        {
          localChunk = obtainChunk(paramInt2);
          this.chunks.addLast(localChunk);
        }
      }
      int i = Math.min(paramInt2, localChunk.mArray.length - localChunk.mLength);
      System.arraycopy(paramArrayOfByte, paramInt1, localChunk.mArray, localChunk.mLength, i);
      localChunk.mLength += i;
      paramInt2 -= i;
      paramInt1 += i;
    }
  }

  public synchronized Chunk getFirstChunk()
  {
    if (this.chunks.isEmpty())
      return null;
    return (Chunk)this.chunks.removeFirst();
  }

  public synchronized int getByteSize()
  {
    int i = 0;
    ListIterator localIterator = this.chunks.listIterator(0);
    while (localIterator.hasNext())
      i += ((Chunk)localIterator.next()).mLength;
    return i;
  }

  // drops pool entries whose chunks were garbage-collected
  private void purgeCleared()
  {
    SoftReference localSoftReference;
    while ((localSoftReference = (SoftReference)gcQueue.poll()) != null)
      pool.remove(localSoftReference);
  }

  private Chunk obtainChunk(int paramInt)
  {
    if (paramInt < 8192)
      paramInt = 8192;
    synchronized (pool)
    {
      purgeCleared();
      if (!pool.isEmpty())
      {
        Chunk localChunk = (Chunk)((SoftReference)pool.removeFirst()).get();
        if (localChunk != null)
          return localChunk;
      }
      return new Chunk(paramInt);
    }
  }

  public static class Chunk
  {
    public byte[] mArray;
    public int mLength;

    public Chunk(int paramInt)
    {
      this.mArray = new byte[paramInt];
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
