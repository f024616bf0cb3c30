/*
 * Saves a state and a city in it through ServiceUnidadeFederativaImpl and ServiceCidadeImpl. The
 * city is then found by its full IBGE code, by its state, and by name with the state abbreviation,
 * after which the city and the state are deleted. The name and code come from System.nanoTime so
 * rows of earlier runs are not matched.
 */
package com.fenrevio.basementorservice.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * An entity saved, read back and deleted through ServiceGenericEntityImpl and
 * DaoGenericEntityImpl on Firebird; the association is walked by the DAO's Criteria and HQL.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGenericEntityImplTest {

    @Autowired
    ServiceCidadeImpl serviceCidade;

    @Autowired
    ServiceUnidadeFederativaImpl serviceUf;

    @Autowired
    PlatformTransactionManager transactionManager;

    TransactionTemplate transaction;

    @BeforeEach
    void transaction() {
        transaction = new TransactionTemplate(transactionManager);
    }

    @Test
    void entityIsSavedReadBackAndDeleted() throws Exception {
        String unico = String.valueOf(System.nanoTime());
        String nome = "Vila de teste " + unico;
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TQ");
        uf.setDescricao("Estado de teste");
        // saveOrUpdate returns the stored state, which is what the city is linked to.
        uf = serviceUf.saveOrUpdate(uf);
        Cidade cidade = new Cidade();
        cidade.setDescricao(nome);
        cidade.setCodIbgeCompleto(unico);
        cidade.setUf(uf);
        cidade = serviceCidade.saveOrUpdate(cidade);
        assertNotNull(cidade.getIdentificador());

        assertEquals(nome, serviceCidade.getByCodigoIBGECompleto(unico).getDescricao());
        List<Cidade> daUf = serviceCidade.getCidadeByUnidadeFederativa(uf.getIdentificador());
        // Exactly one city is expected for this new state.
        assertEquals(1, daUf.size());
        // The DAO is called directly rather than through the service, so the template wraps the
        // call in a transaction and returns the identifier from it.
        Long idByHql = transaction.execute(status -> serviceCidade.getDao().getByNomeAndUF(nome, "TQ").getIdentificador());
        assertEquals(cidade.getIdentificador(), idByHql);

        Long id = cidade.getIdentificador();
        serviceCidade.delete(serviceCidade.get(id));
        // After deletion get returns null, while getOrThrow throws ExceptionObjNotFound for the
        // same identifier.
        assertNull(serviceCidade.get(id));
        assertThrows(ExceptionObjNotFound.class, () -> serviceCidade.getOrThrow(id));
        // The state goes last, after the city that refers to it has been removed.
        serviceUf.delete(serviceUf.get(uf.getIdentificador()));
    }
}
