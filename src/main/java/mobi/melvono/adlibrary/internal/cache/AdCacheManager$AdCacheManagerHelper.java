package mobi.melvono.adlibrary.internal.cache;
