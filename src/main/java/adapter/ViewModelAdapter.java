package adapter;

import datasource.DataSource;

/**
 * 以视图模型为条目的列表适配器
 */
public abstract class ViewModelAdapter<T> extends DataSource<T> {
}
