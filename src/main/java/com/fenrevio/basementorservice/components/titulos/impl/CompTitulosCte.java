/*
 * Generates the receivable or payable titles for a CTe from its payer client's payment condition
 * and keeps them in the CTe's own title list. The one-argument entry point takes the condition
 * from the payer's billing data and delegates to the two-argument version. That version empties
 * the list and stops when company transport billing options, the fiscal model or a cancelled or
 * denied status rule out finance generation. Otherwise, only when the list is empty, it builds
 * titles through the inherited mutant or non-mutant builders and attaches the CTe, a
 * representative commission and a managerial accounting entry to each; it then validates the whole
 * list.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.provisao.EnumConstProvisao;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.titulo.ValidTitulo;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompTitulosCte extends BaseTitulo<Titulo> {
    
    @Autowired
    HelperCondicoesPagamento helperCondicoesPagamento;
    @Autowired
    ValidTitulo validTitulo;
    @Autowired
    InterfaceStaticObjects interfaceStaticObjects;
    @Autowired
    SCompPlanoConta scompPlanoConta;
    
    /**
     * Returns a new empty list for a null CTe, and the CTe's titles unchanged when there is no
     * payer client or no payment condition. Otherwise it delegates with the payer's condition and
     * returns the same list instance the overload filled.
     */
    public List<Titulo> criarTitulos(Cte vo) throws ExceptionBase {
        
        if (TMethods.isNull(vo)) {
            return new LinkedList<>();
        }
        
        if (
                vo.getClienteTomador() == null
                        ||
                vo.getClienteTomador().getCliente().getFaturamento().getCondicaoPagamento() == null
        ) {
            return vo.getTitulos();
        }
        
        criarTitulos(vo, vo.getClienteTomador().getCliente().getFaturamento().getCondicaoPagamento());
        return vo.getTitulos();
    }
    
    /**
     * A null condition is allowed here and is replaced further down by the payer client's billing
     * condition.
     */
    public List<Titulo> criarTitulos(Cte vo, CondicoesPagamento condicoesPagamento) throws ExceptionBase {
        
        if (TMethods.isNull(vo)) {
            return new LinkedList<>();
        }
        
        // Options are looked up per company, so the same CTe can behave differently under another
        // company.
        OpcoesFaturamentoTransp opcoes = interfaceStaticObjects.getOpcoesFaturamentoTransporte(vo.getEmpresa());
        
        // The CTe's list is cleared in place rather than replaced, so any caller already holding
        // that list also sees it empty.
        if (!ToolMethods.isAffirmative(opcoes.getValidarGeracaoTituloCte())) {
            vo.getTitulos().clear();
            return vo.getTitulos();
        }
        
        if (vo.getModeloFiscalCte() != null && !ToolMethods.isAffirmative(vo.getModeloFiscalCte().getGerarFinanceiro())) {
            vo.getTitulos().clear();
            return vo.getTitulos();
        }
        
        // Status is checked only when present; a CTe with blank status passes on to title
        // generation.
        if (vo.getCteInfo() != null && ToolMethods.isWithData(vo.getCteInfo().getStatus())
                && (EnumConstCTeStatus.isStatusCancelado(vo.getCteInfo().getStatus()) ||
                EnumConstCTeStatus.isStatusDenegado(vo.getCteInfo().getStatus()))) {
            vo.getTitulos().clear();
            return vo.getTitulos();
        }
        
        OpcoesFinanceiras opcoesFinanceiras = interfaceStaticObjects.getOpcoesFinanceiras(vo.getEmpresa());
        
        Pessoa pessoa = vo.getClienteTomador().getCliente().getPessoa();
        PlanoConta pc = scompPlanoConta.getPlanoConta(vo.getClienteTomador().getCliente(), vo.getEmpresa());
        ClassificacaoClientes classificacaoPessoa = vo.getClienteTomador().getCliente().getClassificacaoClientes();
        
        if (condicoesPagamento == null) {
            condicoesPagamento = vo.getClienteTomador().getCliente().getFaturamento().getCondicaoPagamento();
        }
        
        // The installment text is used only when the condition is mutant, in the first branch of
        // the builder.
        String parcelas = condicoesPagamento.getParcelasMutante();
        
        // The payment method is resolved from the condition with a null first argument and the
        // company's financial options.
        MeioPagamento meioPagamento = helperCondicoesPagamento.build(condicoesPagamento).getMeioPagamento(null, opcoesFinanceiras);
        
        // Titles default to receivable; a CTe type whose code is 2 turns them into payable titles.
        EnumConstTipoTitulo tipoTitulo = EnumConstTipoTitulo.RECEBIMENTO;
        if (ToolMethods.isEquals(vo.getTipoCte().getCodigo(), (short) 2)) {
            tipoTitulo = EnumConstTipoTitulo.PAGAMENTO;
        }
        
        // The service total is the amount that the builder splits across the titles.
        double valorTotalNota = vo.getCteVlrImpostos().getVrPrestacao();
        
        // Existing titles are kept as they are, so calling again does not rebuild them. Validation
        // below still runs on whatever the list holds.
        if (!TMethods.isWithData(vo.getTitulos())) {
            List<Titulo> titulos = buildTitulos(
                    vo,
                    pessoa,
                    pc,
                    classificacaoPessoa,
                    meioPagamento,
                    tipoTitulo,
                    opcoesFinanceiras,
                    condicoesPagamento,
                    parcelas,
                    valorTotalNota);
            
            // Filling the CTe's own list in place keeps the returned reference identical to the
            // list the CTe holds.
            vo.getTitulos().clear();
            vo.getTitulos().addAll(titulos);
            
            for (Titulo t : vo.getTitulos()) {
                t.setCte(vo);
                // Representatives and managerial entries are emptied before this CTe's own ones
                // are added to each new title.
                t.getRepresentantes().clear();
                t.getLancCtbGerencial().clear();
                
                if (vo.getRepresentante() != null) {
                    // Commission uses the representative's percentage over this title's value, not
                    // the CTe total.
                    newAddTituloRepresentante(t, vo.getRepresentante(), vo.getRepresentante().getPercentualComissao(), t.getValor());
                }
                
                // Each title gets a competence-type managerial entry on the freight operation
                // type's managerial account, using the title's observation as its text.
                newAddLancamentoGerencial(t, vo.getTipoOperacaoFrete().getPlanoContaGerencial(), EnumTipoLancamentoCTBGerencial.COMPETENCIA, t.getObservacao());
            }
            
        }
        
        validarTitulos(vo.getTitulos());
        
        return vo.getTitulos();
    }
    
    /**
     * Picks the mutant builder when the condition's mutant flag is affirmative, otherwise the
     * non-mutant one. Both receive zero as the second amount, the person type, realized provision
     * and the emission date for most date parameters, with the registration date in one slot. For
     * a payer named X, the history text is "CTe: X".
     */
    private List<Titulo> buildTitulos(
            Cte cte,
            Pessoa pessoa,
            PlanoConta planoConta,
            ClassificacaoClientes classificacaoClientesPessoa,
            MeioPagamento meioPagamento,
            EnumConstTipoTitulo tipoTitulo,
            OpcoesFinanceiras
                    opcoesFinanceiras, CondicoesPagamento condicoesPagamento,
            String parcelas,
            Double valor) throws ExceptionTitulo {
        
        if (TMethods.isAffirmative(condicoesPagamento.getCondMutante())) {
            return getTitulosMutanteInternal(
                    condicoesPagamento,
                    pessoa,
                    valor,
                    planoConta,
                    0.0,
                    parcelas,
                    EnumConstPessoa.PESSOA.getEnumId(),
                    tipoTitulo.getValue(),
                    EnumConstProvisao.REALIZADO.getValue(),
                    cte.getDataEmissao(),
                    "CTe: " + pessoa.getNome(),
                    cte.getDataEmissao(),
                    cte.getDataEmissao(),
                    cte.getDataCadastro(),
                    cte.getDataEmissao(),
                    cte.getEmpresa(),
                    opcoesFinanceiras, meioPagamento, classificacaoClientesPessoa);
        } else {
            // Same arguments as the mutant call minus the installment text, which this builder
            // does not take.
            return getTitulosNaoMutanteInternal(
                    condicoesPagamento,
                    pessoa,
                    valor,
                    planoConta,
                    0.0,
                    EnumConstPessoa.PESSOA.getEnumId(),
                    tipoTitulo.getValue(),
                    EnumConstProvisao.REALIZADO.getValue(),
                    cte.getDataEmissao(),
                    "CTe: " + pessoa.getNome(),
                    cte.getDataEmissao(),
                    cte.getDataEmissao(),
                    cte.getDataCadastro(),
                    cte.getDataEmissao(),
                    cte.getEmpresa(),
                    opcoesFinanceiras, meioPagamento, classificacaoClientesPessoa);
        }
    }
    
    /**
     * Runs the title validator over the whole list and turns any collected errors into one
     * exception message.
     */
    private void validarTitulos(List<Titulo> titulos) throws ExceptionValidacaoDados {
        validTitulo.isValidData(titulos);
        if (validTitulo.hasErrors()) {
            throw new ExceptionValidacaoDados(validTitulo.getContainer().asString());
        }
    }
}
