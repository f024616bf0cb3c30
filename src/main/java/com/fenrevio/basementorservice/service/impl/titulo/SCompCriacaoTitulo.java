/*
 * Builds a new, unsaved Titulo from a DadosTitulo request, taking document type, collection
 * portfolio, payment method, competence date and observation from the request or, when they are
 * absent, from the company's financial options. Once the fields are filled,
 * SCompToolsContabilTitulo assigns the ledger account from the direction, person and company. When
 * the request carries a managerial plan, one managerial ledger entry for the full value is
 * attached. No save call is made here, so the caller receives a detached object.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import lombok.Data;

import org.springframework.stereotype.Service;

/**
 * Spring service whose two collaborators are injected through the constructor and kept in final
 * fields.
 */
@Service
public class SCompCriacaoTitulo extends ServiceGenericImpl {

    final SCompToolsContabilTitulo scompToolsContabilTitulo;

    final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    public SCompCriacaoTitulo(SCompToolsContabilTitulo scompToolsContabilTitulo, HelperLancamentoCtbGerencial helperLancamentoCtbGerencial) {
        this.scompToolsContabilTitulo = scompToolsContabilTitulo;
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
    }

    /**
     * Precondition: dados.getEmpresa(), getPagRec() and getProvisao() must be non-null, because
     * methods are called on them directly and a null would throw NullPointerException. The other
     * request fields may be null and are either defaulted or copied as they are.
     */
    public Titulo newTitulo(DadosTitulo dados) throws ExceptionInvalidData {
        // These company-level financial options supply every fallback below: document type,
        // portfolio and payment method.
        OpcoesFinanceiras op = getSharedData().getOpcoesFinanceiras(dados.getEmpresa());
        getSharedData().getOpcoesContabeisGrEmp(dados.getEmpresa().getEmpresaDados().getGrupoEmpresa());

        Titulo t = new Titulo();

        t.setPessoa(dados.getPessoa());
        t.setPagRec(dados.getPagRec().getValue());
        t.setTipoDoc(dados.getTipoDocFinanceiro());
        // A null document type in the request falls back to the company default.
        if (t.getTipoDoc() == null) {
            t.setTipoDoc(op.getTipoDocFinanceiro());
        }

        t.setCarteiraCobranca(dados.getCarteiraCobranca());
        // The default portfolio depends on direction: a payable title (TIPO_TITULO_PAG) takes the
        // payable-specific portfolio, and any other value takes the receivable one.
        if (t.getCarteiraCobranca() == null) {
            if (ToolMethods.isEquals(dados.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG)) {
                t.setCarteiraCobranca(op.getCarteiraCobrancaTitPag());
            } else {
                t.setCarteiraCobranca(op.getCarteiraCobranca());
            }
        }

        t.setProvisao(dados.getProvisao().getValue());
        t.setDataVencimento(dados.getDataVencimento());
        t.setDataEmissao(dados.getDataEmissao());
        // The entry/exit date is not a separate input; it always mirrors the issue date.
        t.setDataEntradaSaida(dados.getDataEmissao());
        t.setDataCompetencia(dados.getDataCompetencia());
        // Without an explicit competence date, the issue date is used as the competence date.
        if (t.getDataCompetencia() == null) {
            t.setDataCompetencia(dados.getDataEmissao());
        }
        t.setValor(dados.getValor());
        // The registration timestamp is the current time, and it also becomes the first date
        // passed to the managerial entry below.
        t.setDataCadastro(new Date());
        t.setEmpresa(dados.getEmpresa());
        // Both installment fields default to 1 in DadosTitulo, so a request that never sets them
        // yields installment 1 of 1.
        t.setNumeroParcelas(dados.getNumeroParcelas());
        t.setNumParcTituloEstnota(dados.getNumeroParcela());
        t.setTipoPessoa(EnumConstPessoa.PESSOA.getEnumId());
        t.setCodigoAuxiliar(dados.getCodigoAuxiliar());
        // The base due date keeps its own copy of the requested due date alongside dataVencimento.
        t.setDataVencimentoBase(dados.getDataVencimento());
        t.setLinhaDigitavel(dados.getLinhaDigitavel());
        t.setCodigoDeBarras(dados.getCodigoBarras());
        t.setMeioPagamento(dados.getMeioPagamento());

        // When the request observation has no data, it is replaced by message M.ERP.0316.001
        // formatted with the title's value and issue date. The resulting text is then reused by
        // the managerial entry.
        if (ToolMethods.isStrWithData(dados.getObservacao())) {
            t.setObservacao(dados.getObservacao());
        } else {
            t.setObservacao(getMessage("M.ERP.0316.001", t.getValor(), t.getDataEmissao()));
        }

        // The payment method falls back to the company default only when the request left it null.
        if (t.getMeioPagamento() == null) {
            t.setMeioPagamento(op.getMeioPagamento());
        }

        // This must run after pessoa, empresa and pagRec are set, because the account is chosen
        // from them; it sets the title's plano de conta in place.
        scompToolsContabilTitulo.atualizarPlanoConta(t);

        EnumLancamentoCTBGerencial debCred;
        // Payable titles are booked as DEBITO in the managerial ledger, and all others as CREDITO.
        if (ToolMethods.isEquals(dados.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG)) {
            debCred = EnumLancamentoCTBGerencial.DEBITO;
        } else {
            debCred = EnumLancamentoCTBGerencial.CREDITO;
        }

        // Emptying the list first means this method leaves the title with either zero entries or
        // exactly one.
        t.getLancCtbGerencial().clear();
        // Without a managerial plan, no entry is created and the list stays empty.
        if (dados.getPlanoContaGerencial() != null) {
            // The entry carries the registration and due dates, the debit/credit flag, SIM, the
            // observation, the plan, the provision flag, type COMPETENCIA and the full title
            // value; the null arguments are passed unset.
            t.getLancCtbGerencial().add(
                    helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, t.getDataCadastro(), t.getDataVencimento(),
                            Short.valueOf(debCred.getValue()), t.getEmpresa(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()),
                            t.getObservacao(), dados.getPlanoContaGerencial(), t.getProvisao(),
                            Short.valueOf(EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue()), null, t.getValor(), null)
            );
        }

        return t;
    }

    @Data
    public static class DadosTitulo {
        private Pessoa pessoa;
        private EnumConstTituloPagRec pagRec;
        private EnumConstTituloProvReal provisao;
        private Empresa empresa;
        private Date dataEmissao;
        private Date dataCompetencia;
        private Date dataVencimento;
        private Double valor;
        private String codigoAuxiliar;
        private String linhaDigitavel;
        private String observacao;
        private String codigoBarras;
        private TipoDoc tipoDocFinanceiro;
        private MeioPagamento meioPagamento;
        private CarteiraCobranca carteiraCobranca;
        private PlanoContaGerencial planoContaGerencial;
        /**
         * Both default to 1, giving a single-installment title unless changed through setters.
         */
        private short numeroParcela = 1;
        private short numeroParcelas = 1;

        /**
         * Full form: the caller chooses the provision state and the observation.
         */
        public DadosTitulo(Pessoa pessoa, PlanoContaGerencial planoContaGerencial,
                           EnumConstTituloPagRec pagRec,
                           EnumConstTituloProvReal provisao,
                           Empresa empresa,
                           Date dataEmissao,
                           Date dataVencimento,
                           Double valor, String observacao) {
            this.planoContaGerencial = planoContaGerencial;
            this.pessoa = pessoa;
            this.pagRec = pagRec;
            this.provisao = provisao;
            this.empresa = empresa;
            this.dataEmissao = dataEmissao;
            this.dataVencimento = dataVencimento;
            this.valor = valor;
            this.observacao = observacao;
        }

        /**
         * Short form: provision is fixed to REALIZADO and the observation stays null, so newTitulo
         * generates the default message.
         */
        public DadosTitulo(Pessoa pessoa, PlanoContaGerencial planoContaGerencial,
                           EnumConstTituloPagRec pagRec,
                           Empresa empresa,
                           Date dataEmissao,
                           Date dataVencimento,
                           Double valor) {
            this.planoContaGerencial = planoContaGerencial;
            this.pessoa = pessoa;
            this.pagRec = pagRec;
            this.provisao = EnumConstTituloProvReal.REALIZADO;
            this.empresa = empresa;
            this.dataEmissao = dataEmissao;
            this.dataVencimento = dataVencimento;
            this.valor = valor;
        }
    }

}
