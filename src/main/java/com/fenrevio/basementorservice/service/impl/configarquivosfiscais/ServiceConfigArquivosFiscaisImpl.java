/*
 * Looks up ConfigArquivosFiscais records by a string key, either as entities or as DTOs. Both
 * lookups run the same DAO query through the generic service base.
 */
package com.fenrevio.basementorservice.service.impl.configarquivosfiscais;

import com.fenrevio.basementor.model.vo.ConfigArquivosFiscais;
import com.fenrevio.basementorservice.dao.impl.DaoConfigArquivosFiscaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.configarquivosfiscais.web.DTOConfigArquivosFiscais;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfigArquivosFiscaisImpl extends ServiceGenericEntityImpl<ConfigArquivosFiscais, Long, DaoConfigArquivosFiscaisImpl> {

    @Autowired
    public ServiceConfigArquivosFiscaisImpl(DaoConfigArquivosFiscaisImpl dao) {
        super(dao);
    }

    public List<ConfigArquivosFiscais> findByChave(String chave) {
        return getGenericDao().findByChave(chave);
    }

    public List<DTOConfigArquivosFiscais> findByChaveDTO(String chave) {
        // Hands the list from the findByChave query to the inherited buildToDTO helper, which maps
        // each entity into a DTOConfigArquivosFiscais.
        return buildToDTO(getGenericDao().findByChave(chave), DTOConfigArquivosFiscais.class);
    }
}
