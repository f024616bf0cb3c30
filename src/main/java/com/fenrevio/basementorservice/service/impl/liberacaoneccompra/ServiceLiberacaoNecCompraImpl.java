/*
 * Builds release candidates for purchase needs and processes a release when it is saved. Needs are
 * found either by date range and filters or by ids, wrapped as release items with no operation
 * type, and converted to DTOs. The operation type on each item checked by beforeSaveEntity
 * therefore has to be set by the caller before saving. On save, items marked not to release are
 * dropped, each kept item is linked to its parent, and the linked need's situation is updated from
 * the company's purchasing options.
 */
package com.fenrevio.basementorservice.service.impl.liberacaoneccompra;

import com.fenrevio.basementor.constants.enums.liberacaonecessidadecompra.EnumConstTipoOperacao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LiberacaoNecCompra;
import com.fenrevio.basementor.model.vo.LiberacaoNecCompraItem;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoNecCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.necessidadecompra.ServiceNecessidadeCompraImpl;
import com.fenrevio.touchvomodel.vo.liberacaoneccompraitem.web.DTOLiberacaoNecCompraItem;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class ServiceLiberacaoNecCompraImpl extends ServiceGenericEntityImpl<LiberacaoNecCompra, Long, DaoLiberacaoNecCompraImpl> {

    ServiceNecessidadeCompraImpl serviceNecessidadeCompraImpl;

    @Autowired
    public ServiceLiberacaoNecCompraImpl(DaoLiberacaoNecCompraImpl dao, ServiceNecessidadeCompraImpl serviceNecessidadeCompraImpl) {
        super(dao);
        this.serviceNecessidadeCompraImpl = serviceNecessidadeCompraImpl;
    }

    @Override
    public LiberacaoNecCompra beforeSaveEntity(LiberacaoNecCompra aux) {
        // Items whose operation type equals NAO_LIBERAR are removed from the saved list, and each
        // kept item gets its back reference to aux. The peek body only runs because collect drives
        // the stream.
        aux.setItensLiberacao(aux.getItensLiberacao().stream()
                .filter(i -> !isEquals(i.getTipoOperacao(), EnumConstTipoOperacao.NAO_LIBERAR.getValue()))
                .peek(i -> {
                    i.setLiberacaoNecCompra(aux);
                    // Situations change only when the shared data returns purchasing options for
                    // aux's company; otherwise kept items are saved with their need untouched. Any
                    // operation type other than LIBERADO, null included, takes the desistance
                    // branch.
                    if (isNotNull(getSharedData().getOpcoesCompraSuprimentos(aux.getEmpresa()))) {
                        if (isEquals(i.getTipoOperacao(), EnumConstTipoOperacao.LIBERADO.getValue())) {
                            i.getNecessidadeCompra().setSituacaoNecessidadeCompra(getSharedData().getOpcoesCompraSuprimentos(aux.getEmpresa()).getSituacaoNecessidadeLiberada());
                        } else {
                            i.getNecessidadeCompra().setSituacaoNecessidadeCompra(getSharedData().getOpcoesCompraSuprimentos(aux.getEmpresa()).getSituacaoNecessidadeDesistencia());
                            // A desistance also deactivates the need with flag 1 and a fixed
                            // reason text.
                            i.getNecessidadeCompra().setDesativarNecessidade((short) 1);
                            i.getNecessidadeCompra().setMotivoDesativacao("Desistência realizada automaticamente pelo recurso de Liberação de Necessidades.");
                        }
                    }
                })
                .collect(Collectors.toList()));
        // An empty list, or one where every item was NAO_LIBERAR, is refused with E.ERP.1245.004
        // instead of saving a release with no items.
        if (!isWithData(aux.getItensLiberacao())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1245.004"));
        }
        return aux;
    }

    public List<DTOLiberacaoNecCompraItem> getItensLiberacao(
            Long dtInicial,
            Long dtFinal,
            Empresa empresa,
            Short filtrarGrupoNecessidadeCompra,
            Long idGrupoNecessidadeCompra,
            Short filtrarUsuarioSolicitante,
            Long idUsuarioSolicitante,
            Short filtrarCentroCusto,
            Long idCentroCusto,
            Long idUsuarioLiberacao) throws ExceptionObjNotFound {
        // Both bounds are epoch-millisecond values. Nulls are rejected here, because passing null
        // to new Date would fail on unboxing.
        if (isNull(dtInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1245.001", new Object[]{dtInicial}));
        }

        if (isNull(dtFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1245.002", new Object[]{dtFinal}));
        }

        //Data inicial não pode ser maior que a final
        Date dataInicial = new Date(dtInicial);
        Date dataFinal = new Date(dtFinal);
        // Equal dates are accepted; only a final date strictly earlier is rejected. For example,
        // dtInicial=1000 and dtFinal=999 raise E.ERP.1245.003.
        if (dataFinal.before(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1245.003", new Object[]{dtFinal}));
        }

        // empresa must not be null, since only its identifier is passed on. Each filter flag and
        // id pair is forwarded unchanged.
        List<NecessidadeCompra> nec = serviceNecessidadeCompraImpl.getNecessidadesCompraNaoLiberadas(
                dataInicial, dataFinal, empresa.getIdentificador(), filtrarGrupoNecessidadeCompra, idGrupoNecessidadeCompra, filtrarUsuarioSolicitante, idUsuarioSolicitante, filtrarCentroCusto, idCentroCusto, idUsuarioLiberacao
        );

        return buildToDTOGeneric(criarLiberacaoNecCompraItem(nec), DTOLiberacaoNecCompraItem.class);
    }


    /**
     * Wraps each need in a new unsaved item with the operation type left null, so nothing is
     * preselected. Output order matches the input, and an empty list gives an empty list.
     */
    public List<LiberacaoNecCompraItem> criarLiberacaoNecCompraItem(List<NecessidadeCompra> necessidade) {
        return necessidade.stream().map(i -> {
            LiberacaoNecCompraItem l = new LiberacaoNecCompraItem();
            l.setNecessidadeCompra(i);
            l.setTipoOperacao(null);
            return l;
        }).collect(Collectors.toList());
    }

    /**
     * Needs that already have a release item are left out and reported in a warning rather than
     * causing a failure. For example, if ids 7 and 9 are already released, the result carries
     * warning E.ERP.1245.005 with "7,9", plus items for the remaining needs.
     */
    public WebDTOResult getNecessidadeCompra(Long[] ids) {
        WebDTOResult dto = new WebDTOResult();
        String idNecessidadesLiberadas = "";

        List<NecessidadeCompra> necessidades = new ArrayList<>();
        for (NecessidadeCompra n : serviceNecessidadeCompraImpl.gets(ids)) {
            if (isNull(n.getLiberacaoNecCompraItem())) {
                necessidades.add(n);
            } else {
                // The first id is appended without a leading comma.
                if (!isStrWithData(idNecessidadesLiberadas)) {
                    idNecessidadesLiberadas = idNecessidadesLiberadas + n.getIdentificador();
                } else {
                    idNecessidadesLiberadas = idNecessidadesLiberadas + "," + n.getIdentificador();
                }
            }
        }

        if (isStrWithData(idNecessidadesLiberadas)) {
            dto.addWarning("E.ERP.1245.005", new Object[]{idNecessidadesLiberadas});
        }

        return dto.setResult(buildToDTOGeneric(criarLiberacaoNecCompraItem(necessidades), DTOLiberacaoNecCompraItem.class));
    }
}
