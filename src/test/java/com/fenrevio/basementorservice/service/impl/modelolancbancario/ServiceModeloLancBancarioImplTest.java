/*
 * Saves bank posting models with different sides and active flags, then checks which ones the
 * credit and debit listings return. The model with items goes through beforeSave before
 * saveOrUpdate, and the item count read back by foreign key proves the items were bound to it.
 * Names end with a per-run suffix, so rows from other runs are filtered out of the listings.
 */
package com.fenrevio.basementorservice.service.impl.modelolancbancario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.modelolancamentobancario.EnumConstModeloLancamentoBancario;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Master data of finance, bank posting models: a model is saved with its items bound to it,
 * and a credit statement line is offered the active models of the credit side or of both sides.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceModeloLancBancarioImplTest {

    @Autowired
    ServiceModeloLancBancarioImpl serviceModelo;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Builds a model without saving it. lado is the credit/debit side code: the test uses 0 for
     * the debit-only fee, 1 for credit and 2 for both.
     */
    private ModeloLancBancario modelo(String nome, short lado, short ativo) {
        ModeloLancBancario m = new ModeloLancBancario();
        m.setNome(nome);
        m.setTipoAplicacaoCredDeb(lado);
        m.setAtivo(ativo);
        return m;
    }

    @Test
    void modelsOfTheCreditSide() {
        String u = new FinFixtures(sessionFactory, transactionManager).unico();
        ModeloLancBancario tarifa = modelo("Tarifa " + u, (short) 0, (short) 1);
        ModeloLancBancario recebimento = modelo("Recebimento " + u, (short) 1, (short) 1);
        ItemModeloLancBancario contrapartida = new ItemModeloLancBancario();
        // Both items get debCred 0. Only their link to the model is checked, not their side.
        contrapartida.setDebCred((short) 0);
        ItemModeloLancBancario juros = new ItemModeloLancBancario();
        juros.setDebCred((short) 0);
        recebimento.getItemModeloLancBancario().add(contrapartida);
        recebimento.getItemModeloLancBancario().add(juros);
        ModeloLancBancario ambos = modelo("Ajuste " + u, (short) 2, (short) 1);
        ModeloLancBancario inativo = modelo("Antigo " + u, (short) 1, (short) 0);
        // These have no items and are saved without beforeSave.
        for (ModeloLancBancario m : List.of(tarifa, ambos, inativo)) {
            serviceModelo.saveOrUpdate(m);
        }
        // beforeSave runs first so that the items hold the model reference when saved; the model
        // is then read back by its new identifier.
        ModeloLancBancario lido = serviceModelo.get(serviceModelo.saveOrUpdate(serviceModelo.beforeSave(recebimento)).getIdentificador());
        // The query counts items by the model's identifier, so 2 means both items were stored
        // pointing to it.
        assertEquals(2, new FinFixtures(sessionFactory, transactionManager).tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from ItemModeloLancBancario i where i.modeloLancBancario.identificador = :id", ItemModeloLancBancario.class)
                .setParameter("id", lido.getIdentificador()).getResultList().size()));

        // CREDITO returns side 1 and side 2 models that are active. Filtering by the suffix u
        // ignores other data in the database.
        List<String> credito = serviceModelo.getModelosLancBancario(EnumConstModeloLancamentoBancario.CREDITO)
                .stream().map(ModeloLancBancario::getNome).filter(n -> n.endsWith(u)).collect(Collectors.toList());
        // Ajuste comes before Recebimento here, which matches both name order and the order in
        // which they were saved.
        assertEquals(List.of("Ajuste " + u, "Recebimento " + u), credito);
        assertFalse(credito.contains("Tarifa " + u) || credito.contains("Antigo " + u));
        // The side-0 fee model shows up in the DEBITO listing.
        assertTrue(serviceModelo.getModelosLancBancario(EnumConstModeloLancamentoBancario.DEBITO).stream()
                .anyMatch(m -> m.getNome().equals("Tarifa " + u)));
    }
}
