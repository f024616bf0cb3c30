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

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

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

    @Test
    void entityIsSavedReadBackAndDeleted() throws Exception {
        UnidadeFederativa uf = new UnidadeFederativa();
        uf.setSigla("TQ");
        uf.setDescricao("Estado de teste");
        uf = serviceUf.saveOrUpdate(uf);
        Cidade cidade = new Cidade();
        cidade.setDescricao("Vila de teste");
        cidade.setCodIbgeCompleto("9999901");
        cidade.setUf(uf);
        cidade = serviceCidade.saveOrUpdate(cidade);
        assertNotNull(cidade.getIdentificador());

        assertEquals("Vila de teste", serviceCidade.getByCodigoIBGECompleto("9999901").getDescricao());
        List<Cidade> daUf = serviceCidade.getCidadeByUnidadeFederativa(uf.getIdentificador());
        assertEquals(1, daUf.size());
        assertEquals(cidade.getIdentificador(), serviceCidade.getDao().getByNomeAndUF("Vila de teste", "TQ").getIdentificador());

        Long id = cidade.getIdentificador();
        serviceCidade.delete(serviceCidade.get(id));
        assertNull(serviceCidade.get(id));
        assertThrows(ExceptionObjNotFound.class, () -> serviceCidade.getOrThrow(id));
        serviceUf.delete(serviceUf.get(uf.getIdentificador()));
    }
}
