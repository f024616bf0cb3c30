/*
 * Spring service bean for ClassificacaoProdutos that prepares each entity before it is saved. It
 * asks the injected helper for the parent code, loads that parent through the DAO, and links it to
 * the entity. It then refines the entity's code, stores it back, and marks the entity as synthetic
 * or analytic from the refined code.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoprodutos;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.ClassificacaoProdutos;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoProdutos;
import com.fenrevio.basementorservice.helpers.impl.classificacaoprodutos.HelperClassificacaoProdutos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoProdutosImpl extends ServiceGenericEntityImpl<ClassificacaoProdutos, Long, DaoClassificacaoProdutos> {

    HelperClassificacaoProdutos helper;

    public ServiceClassificacaoProdutosImpl(DaoClassificacaoProdutos genericDao, HelperClassificacaoProdutos helper) {
        super(genericDao);
        this.helper = helper;
    }

    @Override
    public DaoClassificacaoProdutos getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public ClassificacaoProdutos beforeSaveEntity(ClassificacaoProdutos aux) {
        // The parent is looked up from the code as received, before the refining step below
        // changes it.
        String codigo = helper.getCodigoPai(aux.getCodigo());
        ClassificacaoProdutos pai = getByCodigo(codigo);
        aux.setClassificacaoPai(pai);
        String gerencial = ToolString.refina(aux.getCodigo());
        aux.setCodigo(gerencial);
        // The check uses the refined code: one ending in 000, such as 12000, is marked SINTETICO,
        // while 12001 is marked ANALITICO.
        if (gerencial.endsWith("000")) {
            aux.setMarca(EnumConstSinteticoAnalitico.SINTETICO.getValue());
        } else {
            aux.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValue());
        }
        return aux;
    }


    private ClassificacaoProdutos getByCodigo(String codigo) {
        return getDao().getByCodigo(codigo);
    }
}
