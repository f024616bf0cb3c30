/*
 * Turns warehouse-request fulfilment grade lines into purchase-need records.
 * generateNecessidadeRessuprimento first groups the lines in calcularHash. Each group is an
 * untyped HashMap holding a grade-colour, an operation nature, observations, a need type and the
 * member lines. buildNecessidadesCompra then makes one NecessidadeCompra per group, summing its
 * lines' quantities and linking each line back through an AtendPedAlmoxItemGradeNecComp. When
 * gerarNecCompraSepPedAlmox is affirmative, no lines are merged, so every line ends up in a group
 * of its own and gets its own need.
 */
package com.fenrevio.basementorservice.service.impl.geracaonecessidadecompra;

import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoGeracaoNecCompra;
import com.fenrevio.basementor.constants.enums.necessidadecompra.EnumConstTipoNecCompra;
import com.fenrevio.basementor.model.vo.AtendPedAlmoxItemGradeNecComp;
import com.fenrevio.basementor.model.vo.AtendPedidoAlmoxItemGrade;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompNecessidadeCompraPedAlmox extends ServiceGenericImpl {

    /**
     * These keys are written into each group map by calcularHash and read back by
     * buildNecessidadesCompra. The maps are raw HashMaps, so both sides must use these same
     * constants and the same value types, or the casts on read fail.
     */
    private final String KEY_OBSERVACAO = "OBSERVACAO";
    private final String KEY_OBSERVACAO_NEC_COMPRA = "OBSERVACAO_NECESSIDADE_COMPRA";
    private final String KEY_TIPO_NECESSIDADE = "TIPO_NECESSIDADE";
    private final String KEY_LISTA = "LISTA";
    private final String KEY_NATUREZA_OPERACAO = "NATUREZA_OPERACAO";
    private final String KEY_GRADE_COR = "GRADE_COR";

    public List<NecessidadeCompra> generateNecessidadeRessuprimento(List<AtendPedidoAlmoxItemGrade> atendimentos,
                                                                    Usuario usuarioSolicitante,
                                                                    Empresa empresa,
                                                                    OpcoesCompraSuprimentos op,
                                                                    Short gerarNecCompraSepPedAlmox) {
        // When isWithData rejects the input, an empty LinkedList is returned and calcularHash is
        // never reached.
        if (!isWithData(atendimentos)) {
            return new LinkedList<>();
        }
        List hashGradesProdutos = calcularHash(atendimentos, gerarNecCompraSepPedAlmox);

        return buildNecessidadesCompra(hashGradesProdutos, usuarioSolicitante, empresa, op);
    }

    private List<NecessidadeCompra> buildNecessidadesCompra(List<HashMap> produtosNecessidades,
                                                            Usuario usuarioSolicitante,
                                                            Empresa emp,
                                                            OpcoesCompraSuprimentos op) {

        List<NecessidadeCompra> necessidades = new ArrayList<>();
        // This default cost centre applies to every group whose lines carry none; it stays null
        // when no options are given.
        CentroCusto centroCustoPadrao = isNotNull(op) ? op.getCentroCustoNecessidadeCompra() : null;

        for (HashMap grupo : produtosNecessidades) {
            // The default is reset for each group so that a cost centre taken from one group's
            // lines does not carry into the next group.
            CentroCusto centroCustoCompra = centroCustoPadrao;
            GradeCor gradeCor = (GradeCor) grupo.get(KEY_GRADE_COR);
            NaturezaOperacao naturezaOperacao = (NaturezaOperacao) grupo.get(KEY_NATUREZA_OPERACAO);
            String observacao = (String) grupo.get(KEY_OBSERVACAO);
            String observacaoNecessidadeCompra = (String) grupo.get(KEY_OBSERVACAO_NEC_COMPRA);
            Short tipoNecessidade = (Short) grupo.get(KEY_TIPO_NECESSIDADE);
            List<AtendPedidoAlmoxItemGrade> grades = (List<AtendPedidoAlmoxItemGrade>) grupo.get(KEY_LISTA);
            // Each line's getQuantidadeCotar is added here; for example, lines of 2.0 and 3.5 give
            // 5.5, which becomes both the generated and the needed quantity.
            Double qtdTotal = 0.0;

            NecessidadeCompra necessidadeCompra = new NecessidadeCompra();
            List<AtendPedAlmoxItemGradeNecComp> gradesNecComp = new ArrayList<>();
            Date dataMin = null;

            for (AtendPedidoAlmoxItemGrade atendimentoGrade : grades) {
                qtdTotal += atendimentoGrade.getQuantidadeCotar();
                AtendPedAlmoxItemGradeNecComp aux = new AtendPedAlmoxItemGradeNecComp();
                // The link points at the need before the need is filled in; the same instance
                // later receives the whole link list, so both sides of the association refer to
                // each other.
                aux.setNecessidadeCompra(necessidadeCompra);
                aux.setAtendPedidoAlmoxItemGrade(atendimentoGrade);
                gradesNecComp.add(aux);

                // The result is the earliest non-null need date among the lines. A null dataMin is
                // always replaced, even by a null date, and a set dataMin is only lowered by an
                // earlier non-null date. For example, dates null, 10th and 5th give 10th and then
                // 5th; it stays null only if every line has no date.
                if (isNull(dataMin)||
                (isNotNull(atendimentoGrade.getDataNecessidade()) && (isNotNull(dataMin) && dataMin.after(atendimentoGrade.getDataNecessidade())))) {
                    dataMin = atendimentoGrade.getDataNecessidade();
                }

                // The last line in the group with a cost centre wins; if no line has one, the
                // options default is kept.
                if (isNotNull(atendimentoGrade.getCentroCusto())) {
                    centroCustoCompra = atendimentoGrade.getCentroCusto();
                }
            }

            if (isNotNull(op)) {
                necessidadeCompra.setSituacaoNecessidadeCompra(op.getSituacaoNecessidadeCadastro());
            }
            necessidadeCompra.setNaturezaOperacao(naturezaOperacao);
            necessidadeCompra.setCentroCusto(centroCustoCompra);
            necessidadeCompra.setDataCadastro(new Date());
            necessidadeCompra.setEmpresa(emp);
            necessidadeCompra.setGradeCor(gradeCor);
            necessidadeCompra.setDataNecessidade(dataMin);
            necessidadeCompra.setQuantidadeNecessidadeGerada(qtdTotal);
            necessidadeCompra.setQuantidadeNecessidade(qtdTotal);
            necessidadeCompra.setObservacao(observacao);
            // The request observation and the fulfilment observation are joined with a space, e.g.
            // "A" and "B" give "A B"; if only one has text, that one is used alone.
            if (isStrWithData(observacaoNecessidadeCompra)) {
                if (isStrWithData(necessidadeCompra.getObservacao())) {
                    necessidadeCompra.setObservacao(necessidadeCompra.getObservacao() + " " + observacaoNecessidadeCompra);
                } else
                    necessidadeCompra.setObservacao(observacaoNecessidadeCompra);
            }
            necessidadeCompra.setTipoGeracao(EnumConstTipoGeracaoNecCompra.TIPO_GERACAO_AUTOMATICA.getValue());
            // A group whose first line had no need type falls back to the normal need type.
            if (isNotNull(tipoNecessidade)) {
                necessidadeCompra.setTipoNecessidade(tipoNecessidade);
            } else {
                necessidadeCompra.setTipoNecessidade(EnumConstTipoNecCompra.TIPO_NECESSIDADE_NORMAL.getValue());
            }
            necessidadeCompra.setUsuarioSolicitante(usuarioSolicitante);
            necessidadeCompra.setAtendPedAlmoxNecCompra(gradesNecComp);

            necessidades.add(necessidadeCompra);
        }
        return necessidades;
    }

    /**
     * Groups are found by a linear scan over the groups already built, so the cost grows with
     * lines times groups. A line joins the first group with an equal grade-colour and an equal
     * operation nature from its warehouse request; otherwise a new group is started.
     */
    private List calcularHash(List<AtendPedidoAlmoxItemGrade> produtosNecessidades, Short gerarNecCompraSepPedAlmox) {
        List<HashMap> hash = new ArrayList<>();

        for (AtendPedidoAlmoxItemGrade atendimento : produtosNecessidades) {
            HashMap grupo = null;
            // The search for a matching group runs only when the flag is not affirmative; when it
            // is affirmative, grupo stays null and every line starts its own group.
            if (!isAffimative(gerarNecCompraSepPedAlmox)) {
                for (HashMap candidato : hash) {
                    GradeCor gradeCor = (GradeCor) candidato.get(KEY_GRADE_COR);
                    NaturezaOperacao naturezaOperacao = (NaturezaOperacao) candidato.get(KEY_NATUREZA_OPERACAO);
                    if (isEquals(gradeCor, atendimento.getGradeItemPedAlmox().getGradeCor()) &&
                            isEquals(naturezaOperacao, atendimento.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getPedidoAlmoxarifado().getNaturezaOperacao())) {
                        grupo = candidato;
                        String observacaoAtual = (String) candidato.get(KEY_OBSERVACAO);
                        String observacaoItem = atendimento.getGradeItemPedAlmox().getItemPedidoAlmoxarifado().getObservacao();
                        // Observations are merged with " - ", and null on either side keeps the
                        // other, e.g. "A" and "B" give "A - B"; the result is trimmed before it is
                        // stored.
                        String observacao = isNull(observacaoAtual) ? observacaoItem : isNull(observacaoItem) ? observacaoAtual : observacaoAtual + " - " + observacaoItem;
                        if (isNotNull(observacao)) {
                            candidato.put(KEY_OBSERVACAO, observacao.trim());
                        }
                        // Only the first matching group takes the line.
                        break;
                    }
                }
            }
            if (isNull(grupo)) {
                grupo = new HashMap();
                List aux = new ArrayList();
                grupo.put(KEY_GRADE_COR, atendimento.getGradeItemPedAlmox().getGradeCor());
                // The nature comes from the warehouse request if it has one; otherwise it comes
                // from the operation nature that the product's SPED item type sets for purchase
                // needs.
                if(isNotNull(atendimento.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getPedidoAlmoxarifado().getNaturezaOperacao())) {
                    grupo.put(KEY_NATUREZA_OPERACAO, atendimento.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getPedidoAlmoxarifado().getNaturezaOperacao());
                }
                else{
                    grupo.put(KEY_NATUREZA_OPERACAO, atendimento.getAtendPedidoAlmoxItem().getItemPedidoAlmoxarifado().getProduto().getTipoIemSped().getNaturezaOperacaoNecCompra());
                }
                grupo.put(KEY_LISTA, aux);
                // The item observation, the fulfilment observation and the need type are taken
                // from the group's first line only. For later lines only the item observation is
                // merged; their fulfilment observation and need type are ignored.
                grupo.put(KEY_OBSERVACAO, atendimento.getGradeItemPedAlmox().getItemPedidoAlmoxarifado().getObservacao());
                grupo.put(KEY_OBSERVACAO_NEC_COMPRA, atendimento.getObservacao());
                grupo.put(KEY_TIPO_NECESSIDADE, atendimento.getTipoNecessidade());

                hash.add(grupo);
            }
            // The line is appended to the group's list, whether the group was matched or just
            // created.
            if (grupo != null) {
                List aux = (List) grupo.get(KEY_LISTA);
                aux.add(atendimento);
            }
        }
        return hash;
    }

}
