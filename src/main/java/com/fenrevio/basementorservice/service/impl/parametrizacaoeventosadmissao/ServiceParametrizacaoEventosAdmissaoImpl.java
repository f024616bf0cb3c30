/*
 * Spring service for ParametrizacaoEventosAdmissao that links each item to its parent before save.
 * It also turns a list of TipoCalculoEvento ids into unsaved item DTOs. The calculation types are
 * loaded through the injected ServiceTipoCalculoEventoImpl, and the rest comes from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoeventosadmissao;

import com.fenrevio.basementor.model.vo.ItemParametrizacaoEventosAdmissao;
import com.fenrevio.basementor.model.vo.ParametrizacaoEventosAdmissao;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoEventosAdmissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.touchvomodel.vo.itemparametrizacaoeventosadmissao.web.DTOItemParametrizacaoEventosAdmissao;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoEventosAdmissaoImpl extends ServiceGenericEntityImpl<ParametrizacaoEventosAdmissao, Long, DaoParametrizacaoEventosAdmissaoImpl> {

    /**
     * Package-private and assigned once in the constructor; read only by
     * getItemParametrizacaoEventosAdmissao.
     */
    ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl;

    @Autowired
    public ServiceParametrizacaoEventosAdmissaoImpl(DaoParametrizacaoEventosAdmissaoImpl dao, ServiceTipoCalculoEventoImpl serviceTipoCalculoEventoImpl) {
        super(dao);
        this.serviceTipoCalculoEventoImpl = serviceTipoCalculoEventoImpl;
    }

    @Override
    public ParametrizacaoEventosAdmissao beforeSaveEntity(ParametrizacaoEventosAdmissao vo) {
        // getItens() is iterated without a null check, so it has to be non-null here. Each item
        // gets the parent as its back-reference.
        vo.getItens().forEach(i -> i.setParametrizacao(vo));
        return vo;
    }

    /**
     * For ids {4, 9}, loads the two TipoCalculoEvento records, wraps each in a new item that holds
     * only its calculation type, and returns them as DTOs. Nothing is persisted, and the result
     * follows whatever gets(ids) returns.
     */
    public List<DTOItemParametrizacaoEventosAdmissao> getItemParametrizacaoEventosAdmissao(Long[] ids) {
        List<TipoCalculoEvento> tipoCalculoEvento = serviceTipoCalculoEventoImpl.gets(ids);
        List<ItemParametrizacaoEventosAdmissao> itemParametrizacaoEventosAdmissao = tipoCalculoEvento.stream().map(i -> {
            ItemParametrizacaoEventosAdmissao item = new ItemParametrizacaoEventosAdmissao();
            item.setTipoCalculo(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(itemParametrizacaoEventosAdmissao, DTOItemParametrizacaoEventosAdmissao.class);
    }

}
