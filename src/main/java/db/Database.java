package db;

// A database a migration block runs against.
public interface Database {
}
