package com.fenrevio.basementorenderecos.service.impl.logradouro;

import com.fenrevio.basementorenderecos.model.LogradouroEnd;
import java.util.List;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Look-up of streets in the local street database (tables END_LOGRADOURO, END_BAIRRO, END_CIDADE,
 * END_UF), without any outside server.
 */
@Service
public class ServiceEnderecoLogradouroImpl {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * The street whose CEP equals the given one, with its bairro, city and state loaded, or null
     * when the CEP is blank or not in the table. The CEP is compared with digits only, so
     * "90010-000" and "90010000" find the same row; when several rows share a CEP the one with the
     * lowest identifier is taken.
     */
    @Transactional(readOnly = true)
    public LogradouroEnd getByCep(String texto) {
        if (texto == null) {
            return null;
        }
        String cep = texto.replaceAll("\\D", "");
        if (cep.isEmpty()) {
            return null;
        }
        List<LogradouroEnd> list = entityManager.createQuery(
                "select l from LogradouroEnd l left join fetch l.bairro b left join fetch b.cidade c"
                + " left join fetch c.unidadeFederativa where l.cep = :cep order by l.identificador", LogradouroEnd.class)
                .setParameter("cep", cep)
                .setMaxResults(1)
                .getResultList();
        return list.isEmpty() ? null : list.get(0);
    }
}
