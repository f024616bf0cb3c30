/*
 * Spring service for Localizacao entities on top of the generic entity service. A lookup by
 * Produto and CentroEstoque is passed on to the DAO. A pre-save hook links each entry of
 * getGrupoLocalizacoesRel back to its parent.
 */
package com.fenrevio.basementorservice.service.impl.localizacao;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Localizacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoLocalizacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalizacaoImpl extends ServiceGenericEntityImpl<Localizacao, Long, DaoLocalizacaoImpl> {

    @Autowired
    public ServiceLocalizacaoImpl(DaoLocalizacaoImpl dao) {
        super(dao);
    }

    public Localizacao findLocalizacaoByProdutoAndCentroEstoque(Produto produto, CentroEstoque centroEstoque) {
        return getDao().findLocalizacaoByProdutoAndCentroEstoque(produto, centroEstoque);
    }

    /**
     * Makes each related entry point at this vo, so both sides of the relation agree. A null
     * collection is skipped, an empty one changes nothing, and the same instance is returned.
     */
    @Override
    public Localizacao beforeSave(Localizacao vo) {
        if (vo.getGrupoLocalizacoesRel() != null) {
            vo.getGrupoLocalizacoesRel().forEach(it -> it.setLocalizacao(vo));
        }
        return vo;
    }
}
