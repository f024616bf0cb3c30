/*
 * Manages ParamCreditoLoja records through the shared generic entity service, and adds lookups and
 * handling of their child items. The beforeSaveEntity hook sets each item's back-reference to the
 * parent record, so every child points at the record whose list holds it. A separate helper loads
 * ClassificacaoClientes by id, wraps each one in a new unsaved item, and converts those items to
 * DTOs. Single-record lookups are passed straight to the DAO, either by classification, company
 * and emission date or by company id.
 */
package com.fenrevio.basementorservice.service.impl.paramcreditoloja;

import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemParamCreditoLoja;
import com.fenrevio.basementor.model.vo.ParamCreditoLoja;
import com.fenrevio.basementorservice.dao.impl.DaoParamCreditoLojaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.classificacaoclientes.ServiceClassificacaoClientesImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceParamCreditoLoja;
import com.fenrevio.touchvomodel.vo.itemparamcreditoloja.web.DTOItemParamCreditoLoja;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamCreditoLojaImpl extends ServiceGenericEntityImpl<ParamCreditoLoja, Long, DaoParamCreditoLojaImpl>
        implements ServiceParamCreditoLoja {

    /**
     * Set once by the constructor and used only by getItemParamCreditoLoja to load classifications
     * by id.
     */
    ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl;

    @Autowired
    public ServiceParamCreditoLojaImpl(DaoParamCreditoLojaImpl genericDao,
                                       ServiceClassificacaoClientesImpl serviceClassificacaoClientesImpl) {
        super(genericDao);
        this.serviceClassificacaoClientesImpl = serviceClassificacaoClientesImpl;
    }

    @Override
    public ItemParamCreditoLoja get(ClassificacaoClientes classificacao, Empresa empresa, Date dataEmissao) {
        // The DAO resolves the matching item; this method adds no filtering or defaulting of its
        // own.
        return genericDao.get(classificacao, empresa, dataEmissao);
    }

    @Override
    public ParamCreditoLoja beforeSaveEntity(ParamCreditoLoja aux) {
        // getItens() must not return null, because forEach is called on it with no check. An empty
        // list leaves nothing to link.
        aux.getItens().forEach(i -> i.setParamCreditoLoja(aux));
        return aux;
    }

    /**
     * For ids {3, 7}, if gets returns both classifications, two new items are built, each holding
     * one classification, and they become two DTOs. The items get no parent ParamCreditoLoja and
     * are not persisted here.
     */
    public List<DTOItemParamCreditoLoja> getItemParamCreditoLoja(Long[] ids) {
        List<ClassificacaoClientes> classificacaoCliente = serviceClassificacaoClientesImpl.gets(ids);
        List<ItemParamCreditoLoja> itensParamCreditoLoja = classificacaoCliente.stream()
                .map(i -> {
                    ItemParamCreditoLoja item = new ItemParamCreditoLoja();
                    item.setClassificacaoClientes(i);
                    return item;
                })
                .collect(Collectors.toList());
        return buildToDTOGeneric(itensParamCreditoLoja, DTOItemParamCreditoLoja.class);
    }

    public ParamCreditoLoja findByEmpresa(Long idEmpresa) {
        return getGenericDao().findByEmpresa(idEmpresa);
    }
}
