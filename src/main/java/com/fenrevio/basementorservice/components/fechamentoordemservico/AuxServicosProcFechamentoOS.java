/*
 * Builds the list of services (ServicoProcedimento) for closing a service order from two sources:
 * the order's diagnosis and its maintenance plans. Diagnostic services are processed first; each
 * becomes a service, or reuses one already built in the same run, and each diagnostic procedure
 * becomes an executed Procedimento. Each diagnostic item becomes product lines taken from attended
 * warehouse requisitions, from stock transfers and from any remaining quantity. Plan templates are
 * then copied as pending services with their procedures and forecast products. All steps mutate
 * the shared output list and each procedure's product list in place, and the nature lookup can
 * throw ExceptionParamCtbRequisicao partway through.
 */
package com.fenrevio.basementorservice.components.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.fechamentoordemservico.status.EnumConstStatusServico;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoMovimentoConsumo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivo;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoItens;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServProc;
import com.fenrevio.basementor.model.vo.DiagnosticoOSAtivoServico;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PreProcedimento;
import com.fenrevio.basementor.model.vo.PreProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.PreServicoProcedimento;
import com.fenrevio.basementor.model.vo.Procedimento;
import com.fenrevio.basementor.model.vo.ProdutoPrevManutencao;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementor.model.vo.SetorExecutanteServicos;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Not a Spring bean; a new instance is built per call with the two services it needs.
 */
public class AuxServicosProcFechamentoOS {

    final ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl;
    final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    public AuxServicosProcFechamentoOS(ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl,
                                       ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        this.serviceNaturezaRequisicaoImpl = serviceNaturezaRequisicaoImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
    }

    /**
     * A null order yields an empty list. The diagnosis runs before the plans, so plan services are
     * appended after the diagnostic ones.
     */
    public List<ServicoProcedimento> geraServicosFechamentoOs(OrdemServico os, Empresa empresa) throws ExceptionParamCtbRequisicao {
        List<ServicoProcedimento> aux = new LinkedList<>();
        if (os != null) {
            atualizarDiagnosticoFechamento(os, aux, empresa);
            adicionarPlanoManutencaoFechamento(os, aux, empresa);
        }
        return aux;
    }

    /**
     * Copies each pre-service of each executing sector of each plan as a new pending service with
     * no diagnostic link. There is no lookup for existing entries, so repeated pre-services
     * produce repeated entries. Only the plan list itself is null-checked; the nested lists are
     * iterated directly.
     */
    private void adicionarPlanoManutencaoFechamento(OrdemServico os, List<ServicoProcedimento> servicosProcedimentos, Empresa empresa) {
        if (os == null) {
            return;
        }
        if (os.getPlanosManutencaoAtivo() == null || os.getPlanosManutencaoAtivo().isEmpty()) {
            return;
        }

        for (PlanoManutencaoAtivo p : os.getPlanosManutencaoAtivo()) {
            for (SetorExecutanteServicos s : p.getSetorExecutantesServicos()) {
                for (PreServicoProcedimento ps : s.getPreServicoProcedimentos()) {
                    ServicoProcedimento servico = new ServicoProcedimento();
                    servico.setDataCadastro(new Date());
                    servico.setEmpresa(empresa);
                    servico.setExecutado(EnumConstStatusServico.PENDENTE.getValue());
                    servico.setDiagnosticoOSServico(null);
                    servico.setServico(ps.getServico());
                    addProcedimentosPlanoManutencao(ps, servico, empresa);
                    servicosProcedimentos.add(servico);
                }
            }
        }
    }

    /**
     * Appends to servico.getProcedimento(), so the service must start with a mutable procedure
     * list.
     */
    private void addProcedimentosPlanoManutencao(PreServicoProcedimento ps, ServicoProcedimento servico, Empresa empresa) {
        for (PreProcedimento p : ps.getPreProcedimento()) {
            Procedimento procedimento = new Procedimento();
            procedimento.setDataCadastro(new Date());
            procedimento.setEmpresa(empresa);
            procedimento.setExecutado(EnumConstStatusServico.PENDENTE.getValue());
            procedimento.setDiagnosticoOSServProc(null);
            procedimento.setDescricao(p.getDescricao());
            procedimento.setServicoProcedimento(servico);
            servico.getProcedimento().add(procedimento);
            addItensPlanoManutencao(p, procedimento, empresa);
        }
    }

    /**
     * Builds a fresh list and replaces the procedure's list. Unlike diagnostic lines, these set no
     * lot, nature, real quantity or item link, and always set gerarPagamentoAgregado to 1.
     */
    private void addItensPlanoManutencao(PreProcedimento pp, Procedimento procedimento, Empresa empresa) {
        List<ProdutoPrevManutencao> produtosPrevManutencao = new ArrayList<>();
        for (PreProdutoPrevManutencao p : pp.getPreProdutosPrevisaoManutencao()) {
            ProdutoPrevManutencao produtoPrev = new ProdutoPrevManutencao();
            produtoPrev.setDataCadastro(new Date());
            produtoPrev.setEmpresa(empresa);
            produtoPrev.setGradeCor(p.getGradeCor());
            produtoPrev.setProcedimento(procedimento);
            produtoPrev.setGerarPagamentoAgregado((short) 1);
            produtoPrev.setQtdPrevista(p.getQtdPrevista());
            produtosPrevManutencao.add(produtoPrev);
        }
        procedimento.setProdutosPrevisaoManutencao(produtosPrevManutencao);
    }

    /**
     * Diagnostic services are created pending, while their procedures added below are created
     * executed.
     */
    private void atualizarDiagnosticoFechamento(OrdemServico os, List<ServicoProcedimento> servicosProcedimentos, Empresa empresa) throws ExceptionParamCtbRequisicao {
        if (os == null) {
            return;
        }
        DiagnosticoOSAtivo d = os.getDiagnosticoOSAtivo();
        if (d != null) {
            for (DiagnosticoOSAtivoServico dServ : d.getServicos()) {
                // Matches by equals on the diagnostic link; when several entries match, the first
                // is used.
                List<ServicoProcedimento> filtered = servicosProcedimentos.stream().filter((item) -> {
                    return dServ.equals(item.getDiagnosticoOSServico());
                }).collect(Collectors.toList());
                ServicoProcedimento found = null;
                if (filtered.isEmpty()) {
                    found = new ServicoProcedimento();
                    found.setDataCadastro(new Date());
                    found.setEmpresa(empresa);
                    found.setExecutado(EnumConstStatusServico.PENDENTE.getValue());
                    found.setDiagnosticoOSServico(dServ);
                    found.setServico(dServ.getServico());
                    servicosProcedimentos.add(found);
                } else {
                    found = filtered.get(0);
                }
                addProcedimentos(dServ, found, empresa);
            }
        }
    }

    /**
     * Applies the same find-or-create rule to procedures, keyed on the diagnostic procedure. A new
     * procedure takes the procedure's observation text as its description.
     */
    void addProcedimentos(DiagnosticoOSAtivoServico dServ, ServicoProcedimento servProc, Empresa empresa) throws ExceptionParamCtbRequisicao {
        for (DiagnosticoOSAtivoServProc procedimento : dServ.getProcedimentos()) {
            List<Procedimento> filtered = servProc.getProcedimento().stream().filter((item) -> {
                return procedimento.equals(item.getDiagnosticoOSServProc());
            }).collect(Collectors.toList());
            Procedimento found = null;
            if (filtered.isEmpty()) {
                found = new Procedimento();
                found.setDataCadastro(new Date());
                found.setEmpresa(empresa);
                found.setExecutado(EnumConstStatusServico.EXECUTADO.getValue());
                found.setDiagnosticoOSServProc(procedimento);
                found.setDescricao(procedimento.getObservacaoProcedimento());
                found.setServicoProcedimento(servProc);
                servProc.getProcedimento().add(found);
            } else {
                found = filtered.get(0);
            }
            addItens(procedimento, found, empresa);
        }
    }

    @SuppressWarnings("Duplicates")
    private void addItens(DiagnosticoOSAtivoServProc dServ, Procedimento procedimento, Empresa empresa) throws ExceptionParamCtbRequisicao {
        // The product lines are rebuilt from scratch, so a reused procedure does not collect
        // duplicates across runs.
        procedimento.getProdutosPrevisaoManutencao().clear();
        // One diagnostic item can yield several lines: one per attended requisition grade, one per
        // transfer grade, plus one own line. The own line is added when the item has a grade, with
        // the quantity the other lines leave uncovered, or all of it when there are none.
        for (DiagnosticoOSAtivoItens item : dServ.getItens()) {
            // Marks where this item's lines start, so the subList below covers only lines added
            // for this item.
            int qtdAntes = procedimento.getProdutosPrevisaoManutencao().size();
            addItensReqAtendidos(item, procedimento, empresa);
            addItensTransfAtendidos(item, procedimento, empresa);
            Double qtdSemAtend = item.getQuantidade();
            for (ProdutoPrevManutencao atendido : procedimento.getProdutosPrevisaoManutencao().subList(qtdAntes, procedimento.getProdutosPrevisaoManutencao().size())) {
                // Example: item quantity 10, one requisition line of 4 and one transfer line of 3
                // give 10-4=6, then 6-3=3, so an own line of 3 is added. Each step is rounded with
                // precision 6, so leftover floating-point residue does not count as a remainder.
                qtdSemAtend = ToolFormatter.arrredondarNumero(qtdSemAtend - atendido.getQtdReal(), 6);
            }
            // With no attended lines, qtdSemAtend is still the full quantity. With lines covering
            // 10 of 10, the remainder is 0 and no own line is added, and an over-covered item
            // gives a negative remainder and likewise none.
            if (procedimento.getProdutosPrevisaoManutencao().size() == qtdAntes || qtdSemAtend > 0) {
                addItensSemPedOuAtend(item, procedimento, qtdSemAtend, empresa);
            }
        }
    }

    /**
     * Items without a grade are skipped. A lot is chosen only for products flagged as single-lot,
     * as the best lot for own stock at the current date. The nature lookup may throw.
     */
    private void addItensSemPedOuAtend(DiagnosticoOSAtivoItens item, Procedimento procedimento, Double quantidade, Empresa empresa) throws ExceptionParamCtbRequisicao {
        if (item == null || item.getGradeCor() == null) {
            return;
        }
        GradeCor gradeCor = item.getGradeCor();
        LoteFabricacao lote = null;
        if (ToolMethods.isAffirmative(gradeCor.getProdutoGrade().getProduto().getLoteUnico())) {
            lote = serviceSaldoEstoqueImpl.findMelhorLoteFabricacao(new Date(), item.getGradeCor(), empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO);
        }
        NaturezaRequisicao nat = serviceNaturezaRequisicaoImpl.getFirstOrThrow(item.getGradeCor().getProdutoGrade().getProduto(), empresa);
        newProdutoPrevManutencao(item, procedimento, lote, quantidade, nat, EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO, empresa);
    }

    @SuppressWarnings("Duplicates")
    private void addItensReqAtendidos(DiagnosticoOSAtivoItens item, Procedimento procedimento, Empresa empresa) {
        if (item.getItemPedidoAlmoxarifado() == null) {
            return;
        }
        ItemPedidoAlmoxarifado itAlmox = item.getItemPedidoAlmoxarifado();
        for (GradeItemPedidoAlmoxarifado gradeItemPedidoAlmoxarifado : itAlmox.getGradesItensAlmoxarifado()) {
            if (gradeItemPedidoAlmoxarifado.getAtendimentoPedAlmoxItemGrade() == null) {
                continue;
            }
            for (ItemRequisicao itemRequisicao : gradeItemPedidoAlmoxarifado.getAtendimentoPedAlmoxItemGrade().getItensRequisicao()) {
                for (GradeItemRequisicao gradeItemRequisicao : itemRequisicao.getGradeItemRequisicao()) {
                    newProdutoPrevManutencao(
                            item,
                            procedimento,
                            gradeItemRequisicao.getLoteFabricacao(),
                            gradeItemRequisicao.getQuantidade(),
                            itemRequisicao.getNaturezaRequisicao(),
                            EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO_SEM_BAIXA_EST,
                            empresa);
                }
            }
        }
    }

    /**
     * Transfer lines take lot and quantity from the transfer grade; their nature is looked up from
     * the transfer's product, and the lookup may throw.
     */
    private void addItensTransfAtendidos(DiagnosticoOSAtivoItens item, Procedimento procedimento, Empresa empresa) throws ExceptionParamCtbRequisicao {
        if (item.getItemPedidoAlmoxarifado() == null) {
            return;
        }
        ItemPedidoAlmoxarifado itAlmox = item.getItemPedidoAlmoxarifado();
        for (GradeItemPedidoAlmoxarifado gradeItemPedidoAlmoxarifado : itAlmox.getGradesItensAlmoxarifado()) {
            if (gradeItemPedidoAlmoxarifado.getAtendimentoPedAlmoxItemGrade() == null) {
                continue;
            }
            for (ItemTransfCentroEstoque itemTransf : gradeItemPedidoAlmoxarifado.getAtendimentoPedAlmoxItemGrade().getItemTransfCentroEst()) {
                for (GradeItemTransfCentroEstoque gradeItemTransf : itemTransf.getGradeItemTransCentroEst()) {
                    // The lookup runs once per transfer grade, not once per transfer.
                    NaturezaRequisicao nat = serviceNaturezaRequisicaoImpl.getFirstOrThrow(itemTransf.getProduto(), empresa);
                    newProdutoPrevManutencao(
                            item,
                            procedimento,
                            gradeItemTransf.getLoteFabricacao(),
                            gradeItemTransf.getQuantidade(),
                            nat,
                            EnumConstTipoMovimentoConsumo.CONSUMO_INTERNO,
                            empresa);
                }
            }
        }
    }

    @SuppressWarnings("Duplicates")
    public void newProdutoPrevManutencao(DiagnosticoOSAtivoItens item, Procedimento procedimento, LoteFabricacao loteFabricacao, Double quantidade, NaturezaRequisicao naturezaRequisicao, EnumConstTipoMovimentoConsumo tipoBaixa, Empresa e) {
        ProdutoPrevManutencao found = new ProdutoPrevManutencao();
        found.setDataCadastro(new Date());
        found.setEmpresa(e);
        found.setGradeCor(item.getGradeCor());
        found.setItemDiagnostico(item);
        found.setProcedimento(procedimento);
        found.setTipoMovProdutoCons(tipoBaixa.getValue());
        found.setLoteFabricacao(loteFabricacao);
        found.setQtdPrevista(quantidade);
        found.setQtdReal(quantidade);
        found.setNaturezaRequisicao(naturezaRequisicao);
        found.setTipoMovProdutoCons(tipoBaixa.getValue());
        procedimento.getProdutosPrevisaoManutencao().add(found);
    }

}
