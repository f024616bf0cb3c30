/*
 * Keeps a ModeloFichaTecnica separately for each thread, set through build and read back through
 * get, and sorts that model's items by their sequence number. Call build on the same thread before
 * get or sortBySequece; otherwise both see null.
 */
package com.fenrevio.basementorservice.helpers.impl.modelofichatecnica;

import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperModeloFichaTecnica implements AbstractHelper<ModeloFichaTecnica> {

    /**
     * Each thread sees only the value it stored itself, so a model built on one request thread is
     * invisible to another thread, and the value stays until that thread calls build again.
     */
    private final ThreadLocal<ModeloFichaTecnica> modelo = new ThreadLocal<>();

    @Override
    public ModeloFichaTecnica get() {
        return modelo.get();
    }

    @Override
    public HelperModeloFichaTecnica build(ModeloFichaTecnica data) {
        modelo.set(data);
        return this;
    }

    /**
     * Sorts the model's own item list in place and returns that same list, not a copy, ordering
     * items with a sequence number ascending and putting items without one last. When there is no
     * model, or TMethods.isWithData rejects the item list, it returns a new empty list and leaves
     * the model untouched.
     */
    public List<ItemModeloFichaTecnica> sortBySequece() {
        ModeloFichaTecnica modelo = get();
        if (TMethods.isNotNull(modelo) && TMethods.isWithData(modelo.getItensModeloFichaTecnica())) {
            Collections.sort(modelo.getItensModeloFichaTecnica(), (o1, o2) -> {
                if (o1.getNrSequencial() != null && o2.getNrSequencial() != null) {
                    Integer n1 = o1.getNrSequencial();
                    Integer n2 = o2.getNrSequencial();
                    return n1.compareTo(n2);
                }
                if (o1.getNrSequencial() == null && o2.getNrSequencial() == null) {
                    return 0;
                }
                // Only one side is null at this point: for o1 null and o2 = 5 the result is 1, so
                // o1 sorts after o2, which pushes numberless items to the end.
                return o1.getNrSequencial() == null ? 1 : -1;
            });
            return modelo.getItensModeloFichaTecnica();
        } else {
            return new LinkedList<>();
        }
    }

}
