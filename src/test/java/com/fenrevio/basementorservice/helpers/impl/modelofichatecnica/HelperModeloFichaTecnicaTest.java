/*
 * Checks that the helper keeps the technical sheet model passed to build separately for each
 * thread, and that sortBySequece orders that model's items by sequence number. One thread builds a
 * model whose items are 2 and 1. A second thread builds a model with a single item 9. The first
 * thread then sorts and must get its own list back, ordered 1, 2.
 */
package com.fenrevio.basementorservice.helpers.impl.modelofichatecnica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Technical sheet models: the items come back in sequence order.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperModeloFichaTecnicaTest {

    @Autowired
    HelperModeloFichaTecnica helperModeloFichaTecnica;

    /**
     * Builds a model with one item for each given sequence number, kept in argument order, so the
     * test can stage an unsorted list.
     */
    private static ModeloFichaTecnica modelo(Integer... sequencias) {
        ModeloFichaTecnica modelo = new ModeloFichaTecnica();
        for (Integer s : sequencias) {
            ItemModeloFichaTecnica item = new ItemModeloFichaTecnica();
            item.setNrSequencial(s);
            modelo.getItensModeloFichaTecnica().add(item);
        }
        return modelo;
    }

    @Test
    void theModelThisThreadBuiltIsSorted() throws Exception {
        ModeloFichaTecnica meu = modelo(2, 1);
        ModeloFichaTecnica outro = modelo(9);
        helperModeloFichaTecnica.build(meu);
        // The second build runs in its own thread and must not replace the model seen by this
        // thread. join makes sure it has finished before the sort.
        Thread outroPedido = new Thread(() -> helperModeloFichaTecnica.build(outro));
        outroPedido.start();
        outroPedido.join();
        List<ItemModeloFichaTecnica> itens = helperModeloFichaTecnica.sortBySequece();
        // assertSame shows that the sort returns the model's own list, not a new list.
        assertSame(meu.getItensModeloFichaTecnica(), itens);
        assertEquals(List.of(1, 2), itens.stream().map(ItemModeloFichaTecnica::getNrSequencial).toList());
    }
}
