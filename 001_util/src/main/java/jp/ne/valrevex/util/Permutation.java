/*
 * Steps an array through orderings by swapping one pair per next() call, changing and returning
 * the caller's own array; checker_ holds a countdown for each position and index_ marks the
 * position to swap next.
 */
package jp.ne.valrevex.util;

public class Permutation<T> {
  private int total_;
  private int index_;
  private int checker_[];

  private T items_[];

  public Permutation(final T[] items) {
    items_ = items;
    total_ = items.length;
    checker_ = new int[total_ + 1];
    for (int i = 0; i <= total_; ++i) {
      checker_[i] = i;
    }
    index_ = 1;
  }

  public boolean hasNext() {
    return (index_ < total_);
  }

  /**
   * The first call swaps position 1 with itself, so it returns the starting order unchanged.
   */
  public T[] next() {
    int i = 0;
    if ((index_ & 1) != 0) {
      i = checker_[index_];
    }
    final T tmp = items_[index_];
    items_[index_] = items_[i];
    items_[i] = tmp;
    index_ = 1;
    while (checker_[index_] == 0) {
      checker_[index_] = index_++;
    }
    --checker_[index_];
    return items_;
  }
}
