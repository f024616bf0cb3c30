/*
 * Saves a group of purchase-order release decisions and derives each order's released state from
 * them. saveOrUpdateOnly sorts incoming items into cancellations, which cancel the order and mark
 * the stored item, and approvals, which are copied onto release records loaded fresh and cached
 * per release id. Each touched release is then judged either by its summed approval scores against
 * the company threshold or, with no threshold, by requiring every item to be approved. Fully
 * released orders get the configured released status. The group is saved with only the processed
 * items, and then the released releases are saved.
 */
package com.fenrevio.basementorservice.service.impl.liberacaoordemcompra;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.ordemcompra.EnumConstOrdemCompraStatus;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.GrupoLiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoLiberacaoOrdemCompraItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra.ServiceItemConfLibOrdemCompraImpl;
import com.fenrevio.basementorservice.service.impl.ordemcompra.ServiceOrdemCompraImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoLiberacaoOrdemCompraItemImpl extends ServiceGenericEntityImpl<GrupoLiberacaoOrdemCompraItem, Long, DaoGrupoLiberacaoOrdemCompraItemImpl> {

    @Autowired
    ServiceLiberacaoOrdemCompraImpl serviceLiberacaoOrdemCompraImpl;
    @Autowired
    ServiceItemConfLibOrdemCompraImpl serviceConf;
    @Autowired
    ServiceOrdemCompraImpl serviceOrdemCompra;
    @Autowired
    ServiceBoletoTituloImpl serviceBoletoTitulo;
    @Autowired
    ServiceLiberacaoOrdemCompraItem serviceLiberacaoOrdemCompraItem;

    public ServiceGrupoLiberacaoOrdemCompraItemImpl(DaoGrupoLiberacaoOrdemCompraItemImpl genericDao) {
        super(genericDao);
    }

    @Override
    public GrupoLiberacaoOrdemCompraItem saveOrUpdateOnly(GrupoLiberacaoOrdemCompraItem vo) {
        // Approval config for the group's company and user; its score is stamped on each approved
        // item and its status is given to released orders.
        ItemConfLibOrdemCompraUsuario conf = serviceConf.get(vo.getEmpresa(), vo.getUsuario());
        Map<Long, LiberacaoOrdemCompra> map = new HashMap<Long, LiberacaoOrdemCompra>();
        List<LiberacaoOrdemCompra> aux = new LinkedList<>();
        List<LiberacaoOrdemCompraItem> itens = new LinkedList<>();
        for (LiberacaoOrdemCompraItem item : vo.getItens()) {
            // Cancellation is tested first, so an item flagged both cancelled and released takes
            // this path; a null flag counts as not set.
            if(Objects.equals(item.getCancelado(), (short)1)){// cancelar ordem
                // The incoming order must already carry the cancelled status, otherwise error
                // E.ERP.0274.002 is thrown before anything is changed.
                if(item.getLiberacaoOrdemCompra().getOrdemCompra().getStatusOrdemCompra().getStatus().shortValue()
                        != EnumConstOrdemCompraStatus.CANCELADO.getValue()) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0274.002"));
                cancelaOrdemCompra(item.getLiberacaoOrdemCompra());
                // The stored item is reloaded by id and marked cancelled; if it no longer exists,
                // nothing is added to the group for it.
                LiberacaoOrdemCompraItem lib = serviceLiberacaoOrdemCompraItem.get(item.getIdentificador());
                if(lib!= null){
                    lib.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
                    itens.add(lib);
                }
            }else if(Objects.equals(item.getLiberado(), (short) 1)) {
                // Each release is loaded once per call and cached by id, so several approved items
                // of one release all update the same loaded instance.
                if (!map.containsKey(item.getLiberacaoOrdemCompra().getIdentificador()))
                    map.put(item.getLiberacaoOrdemCompra().getIdentificador(), serviceLiberacaoOrdemCompraImpl.get(item.getLiberacaoOrdemCompra().getIdentificador()));

                LiberacaoOrdemCompra l = map.get(item.getLiberacaoOrdemCompra().getIdentificador());
                // Only the loaded item equal to the incoming one receives the approval data;
                // incoming items that are neither cancelled nor released end up in no list and are
                // left out of the group.
                l.getItens().forEach(it -> {
                    if (it.equals(item)) {
                        it.setLiberado(item.getLiberado());
                        it.setCancelado(item.getCancelado());
                        it.setUsuario(vo.getUsuario());
                        it.setDataLiberacao(vo.getDataCadastro());
                        it.setPontuacao(conf.getPontuacao());
                        itens.add(it);
                    }
                });
            }
        }

        for (LiberacaoOrdemCompra lib : map.values()) {
            boolean all = true;
            // The threshold comes from the shared purchasing options of the release's company.
            // Example: with threshold 5.0 and approved scores 2.0 and 3.0, the total is 5.0, which
            // meets it; with no threshold, items with liberado 1, 1, 0 make all false and the
            // order stays unreleased.
            Double pontuacao = getSharedData().getOpcoesCompraSuprimentos(lib.getEmpresa()).getPontuacao();
            if(ToolMethods.isWithData(pontuacao)){
                all = all && verificarPontuacao(lib, pontuacao);
                if(!all)
                    criarLiberacaoOrdemCompraItem(lib, vo, itens);
            }else {
                for (LiberacaoOrdemCompraItem item : lib.getItens())
                    all = all && Objects.equals(item.getLiberado(), (short) 1);
            }
            // A released order gets the configured released status and its release is queued in
            // aux; otherwise only the order's released flag is set to 0.
            if (all) {
                lib.setLiberado((short) 1);
                lib.setUsuario(vo.getUsuario());
                lib.getOrdemCompra().setStatusOrdemCompra(conf.getConfLiberacaoOC().getStatusOCLiberado());
                aux.add(lib);
                lib.getOrdemCompra().setLiberada((short) 1);
            } else {
                lib.getOrdemCompra().setLiberada((short) 0);
            }
        }
        // The group keeps only the processed items, and each of them is pointed back at the group
        // before saving.
        vo.setItens(itens);
        for (LiberacaoOrdemCompraItem it : itens) {
            it.setGrupoLibOrdemCompraItem(vo);
        }
        // The group is saved first and the queued releases after it; releases that did not reach
        // full release are not in aux.
        GrupoLiberacaoOrdemCompraItem ret = getGenericDao().saveOrUpdate(vo);
        serviceLiberacaoOrdemCompraImpl.saveOrUpdate(aux);
        return ret;
    }

    private boolean verificarPontuacao(LiberacaoOrdemCompra lib, Double pontuacao) {
        // Sums the scores of only those items whose liberado is 1, and reports whether the total
        // reaches the threshold, inclusive.
        Double pontuacaoTotal = 0.0;
        for(LiberacaoOrdemCompraItem item : lib.getItens()){
            if(isEquals(item.getLiberado(), (short)1)){
                pontuacaoTotal += item.getPontuacao();
            }
        }
        return pontuacaoTotal >= pontuacao;
    }

    /**
     * Works on the stored order loaded by id and takes only the status from the incoming one; if
     * the stored order is not found, nothing is changed.
     */
    private void cancelaOrdemCompra(LiberacaoOrdemCompra liberacaoOrdemCompra) {

        OrdemCompra ordemCompra = liberacaoOrdemCompra.getOrdemCompra();
        OrdemCompra vo = serviceOrdemCompra.get(ordemCompra.getIdentificador());
        if (vo != null) {
            vo.setStatusOrdemCompra(ordemCompra.getStatusOrdemCompra());
        }
        if (vo != null && vo.getTitulos() != null) {
            for (Titulo t : vo.getTitulos()) {
                // Every boleto of each title is unlinked from it and marked inactive, then saved
                // per title, and only after that are the titles cleared from the order.
                for (BoletoTitulo b : t.getBoletoTitulo()) {
                    b.setTitulo(null);
                    b.setAtivo(EnumConstantsMentorSimNao.NAO.getValue());
                }
                serviceBoletoTitulo.saveOrUpdate(t.getBoletoTitulo());
            }
            vo.getTitulos().clear();
            vo.setMotivoCancelamento("Cancelamento efetuado pelo recurso 274");
            serviceOrdemCompra.getGenericDao().saveOrUpdate(vo);
        }
    }

    /**
     * Builds a pending item by cloning the release's first item and clearing its approval date,
     * user, score and group, then appends it to the release's own item list rather than to itens.
     * Any exception raised while cloning is rethrown wrapped in RuntimeException.
     */
    private void criarLiberacaoOrdemCompraItem(LiberacaoOrdemCompra lib, GrupoLiberacaoOrdemCompraItem vo, List<LiberacaoOrdemCompraItem> itens) {
        try {
            LiberacaoOrdemCompraItem l = ToolClone.cloneEntity(lib.getItens().get(0));//Copia o primeiro item como base do novo item pendente
            l.setDataLiberacao(null);
            l.setLiberado((short)0);
            l.setUsuario(null);
            l.setPontuacao(0.0);
            l.setGrupoLibOrdemCompraItem(null);
            l.setLiberacaoOrdemCompra(lib);
            lib.getItens().add(l);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
