package cn.egame.terminal.sdk.log;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.ListIterator;

public class ChunkedBuffer
{
  static final LinkedList pool;
  static final ReferenceQueue gcQueue;
  private LinkedList chunks = new LinkedList();

  static
  {
    pool = new LinkedList();
    gcQueue = new ReferenceQueue();
  }

  public synchronized void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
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
        if (localChunk.count == localChunk.data.length)
        {
          localChunk = obtainChunk(paramInt2);
          this.chunks.addLast(localChunk);
        }
      }
      int i = Math.min(paramInt2, localChunk.data.length - localChunk.count);
      System.arraycopy(paramArrayOfByte, paramInt1, localChunk.data, localChunk.count, i);
      localChunk.count += i;
      paramInt2 -= i;
      paramInt1 += i;
    }
  }

  public synchronized Chunk takeChunk()
  {
    if (this.chunks.isEmpty())
      return null;
    return (Chunk)this.chunks.removeFirst();
  }

  public synchronized int size()
  {
    int i = 0;
    ListIterator localIterator = this.chunks.listIterator(0);
    while (localIterator.hasNext())
      i += ((Chunk)localIterator.next()).count;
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
}
