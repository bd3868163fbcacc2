/*
 * STAND-IN for a web browser: its cookie store, kept in a file as a browser profile keeps it
 * (a line a cookie: page address, name, value, path, max age; Netscape cookies, as pages set them).
 * Used by AppletHost.
 */
package stubs.applet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class FileCookieStore implements CookieStore {
  private final Path mFile;
  /** The cookies in memory: java.net.CookieManager's own store, which also drops the expired ones. */
  private final CookieStore mStore = new java.net.CookieManager().getCookieStore();
  private final List<URI> mPages = new ArrayList<>();

  FileCookieStore(final Path file) {
    mFile = file;
    try {
      if (Files.exists(file)) {
        for (final String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
          final String[] f = line.split("\t", -1);
          final HttpCookie cookie = new HttpCookie(f[1], f[2]);
          cookie.setDomain(URI.create(f[0]).getHost());
          cookie.setVersion(0);
          cookie.setPath(f[3]);
          cookie.setMaxAge(Long.parseLong(f[4]));
          add(URI.create(f[0]), cookie);
        }
      }
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private void save() {
    final List<String> lines = new ArrayList<>();
    for (final URI page : mPages) {
      for (final HttpCookie c : mStore.get(page)) {
        lines.add(page + "\t" + c.getName() + "\t" + c.getValue() + "\t" + c.getPath() + "\t" + c.getMaxAge());
      }
    }
    try {
      Files.write(mFile, lines, StandardCharsets.UTF_8);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public synchronized void add(final URI uri, final HttpCookie cookie) {
    mStore.add(uri, cookie);
    if (!mPages.contains(uri)) {
      mPages.add(uri);
    }
    save();
  }

  @Override
  public synchronized List<HttpCookie> get(final URI uri) {
    return mStore.get(uri);
  }

  @Override
  public synchronized List<HttpCookie> getCookies() {
    return mStore.getCookies();
  }

  @Override
  public synchronized List<URI> getURIs() {
    return mStore.getURIs();
  }

  @Override
  public synchronized boolean remove(final URI uri, final HttpCookie cookie) {
    final boolean removed = mStore.remove(uri, cookie);
    save();
    return removed;
  }

  @Override
  public synchronized boolean removeAll() {
    final boolean removed = mStore.removeAll();
    save();
    return removed;
  }
}
