/*
 * Stand-in for MultiType 3.x (me.drakeet:multitype): the obfuscated name "e_2" under which the
 * callers extend ItemViewBinder. b(...) creates the view holder and a(...) binds an item; a binder
 * may override the plain onCreateViewHolder/onBindViewHolder instead.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class e_2<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    @NonNull
    protected VH b(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " creates no view holder");
    }

    protected void a(@NonNull VH holder, @NonNull T item) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no item");
    }

    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return b(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        a(holder, item);
    }
}
