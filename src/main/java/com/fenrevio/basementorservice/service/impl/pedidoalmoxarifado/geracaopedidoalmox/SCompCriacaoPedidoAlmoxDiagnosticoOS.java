/*
 * Turns the stock items of an asset diagnostic into warehouse requests, one request for each user
 * who is set on those items. getData gathers the items that are flagged for request generation and
 * not yet linked to a request, and groups them by user. gerarPedidoAlmoxarifado builds a request
 * for each group, filling in header data from the diagnostic. getItensPedido adds one item with a
 * single grade line per diagnostic item. The new requests are only attached to the diagnostic in
 * memory, inside DiagnosticoOSAtivoPedAlmox links; nothing is saved here.
 */
package com.fenrevio.basementorservice.service.impl.pedidoalmoxarifado.geracaopedidoalmox;

import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoPedAlmox;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoPedidoAlmoxDiagnosticoOS {

    /**
     * Calling this again on the same diagnostic adds no duplicates, because items linked by an
     * earlier run are filtered out in getData.
     */
    public void gerarPedidoAlmoxarifado(DiagnosticoOSAtivo vo) {
        HashMap<Usuario, List<DiagnosticoOSAtivoItens>> data = getData(vo);
        if (data.isEmpty()) {
            return;
        }
        Set<Map.Entry<Usuario, List<DiagnosticoOSAtivoItens>>> keys = data.entrySet();
        for (Map.Entry<Usuario, List<DiagnosticoOSAtivoItens>> key : keys) {
            PedidoAlmoxarifado ped = new PedidoAlmoxarifado();

            ped.setDataAgendamento(vo.getDataNecessidade());
            ped.setDataEmissao(new Date());
            ped.setDataCadastro(new Date());
            ped.setUsuario(key.getKey());
            ped.setEmpresa(vo.getOrdemServico().getEmpresa());
            ped.setObservacao(vo.getObservacao());

            // The new request's item list is emptied so that it holds only the items built below.
            ped.getItensPedido().clear();

            getItensPedido(ped, vo, key.getValue());

            DiagnosticoOSAtivoPedAlmox dped = new DiagnosticoOSAtivoPedAlmox();
            dped.setDiagnosticoOSAtivo(vo);
            dped.setPedidoAlmoxarifado(ped);
            vo.getPedidosAlmoxarifado().add(dped);
        }
    }

    private void getItensPedido(PedidoAlmoxarifado ped, DiagnosticoOSAtivo vo, List<DiagnosticoOSAtivoItens> itens) {
        for (DiagnosticoOSAtivoItens iten : itens) {
            ItemPedidoAlmoxarifado itAl = new ItemPedidoAlmoxarifado();
            itAl.setPedidoAlmoxarifado(ped);
            itAl.setCentroCusto(vo.getOrdemServico().getCentroCusto());
            itAl.setProduto(iten.getGradeCor().getProdutoGrade().getProduto());
            itAl.setQuantidadeTotal(iten.getQuantidade());

            // Linking the diagnostic item to its request item is what excludes it from later runs.
            iten.setItemPedidoAlmoxarifado(itAl);

            ped.getItensPedido().add(itAl);

            // Each request item gets exactly one grade line holding the whole quantity, so the
            // grade sum matches quantidadeTotal set above.
            GradeItemPedidoAlmoxarifado gr = new GradeItemPedidoAlmoxarifado();
            gr.setGradeCor(iten.getGradeCor());
            gr.setItemPedidoAlmoxarifado(itAl);
            gr.setQuantidade(iten.getQuantidade());

            itAl.getGradesItensAlmoxarifado().add(gr);
        }
    }

    /**
     * The iteration order over the result follows HashMap, not the order of services, so the order
     * in which requests are created is not fixed. Grouping depends on Usuario's equals and
     * hashCode.
     */
    private HashMap<Usuario, List<DiagnosticoOSAtivoItens>> getData(DiagnosticoOSAtivo vo) {
        HashMap<Usuario, List<DiagnosticoOSAtivoItens>> data = new HashMap<>();
        for (DiagnosticoOSAtivoServico servico : vo.getServicos()) {
            for (DiagnosticoOSAtivoServProc procedimento : servico.getProcedimentos()) {
                for (DiagnosticoOSAtivoItens item : procedimento.getItens()) {
                    // Only items still unlinked whose gerarPedidoAlmox flag counts as affirmative
                    // are taken.
                    if (
                            (item.getItemPedidoAlmoxarifado() == null)
                                    && (ToolMethods.isAffirmative(item.getGerarPedidoAlmox()))
                    ) {
                        // Gets the user's list or starts a new one, then puts it back.
                        List<DiagnosticoOSAtivoItens> itens = data.get(item.getUsuario());
                        if (itens == null) {
                            itens = new LinkedList<>();
                        }
                        itens.add(item);
                        data.put(item.getUsuario(), itens);
                    }
                }
            }
        }
        return data;
    }
}
