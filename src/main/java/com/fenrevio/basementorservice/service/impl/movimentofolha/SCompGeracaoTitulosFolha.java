/*
 * Builds one payable payroll title for each payroll movement of a period that qualifies.
 * gerarTituloPorColaborador walks the period's movements and checks each net pay against its
 * rubric totals and taxes. It then has criarTituloFolha build the title, which needs exactly one
 * financial parametrization for the collaborator type, cost centre and payroll type, or it throws.
 * A title may get a destination portfolio when the collaborator is paid via bank and has an active
 * preferred account. Each title carries a single managerial debit entry for its full value. Any
 * exception stops the loop, so nothing is returned for a partly processed period.
 */
package com.fenrevio.basementorservice.service.impl.movimentofolha;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.cnab.pagamento.EnumConstCnabPagamento;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.helpers.impl.contasalariocolaborador.HelperContaSalarioColaborador;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaofinanceirafolha.ServiceParametrizacaoFinanceiraFolhaImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompGeracaoTitulosFolha extends ServiceGenericImpl {

    /**
     * Supplies the rubric totals that verificarTotalizadoresMovimento compares against the stored
     * net pay.
     */
    @Autowired
    private ServiceMovimentoFolhaImpl serviceMovimentoFolha;
    @Autowired
    private ServiceParametrizacaoFinanceiraFolhaImpl serviceParametrizacaoFinanceiraFolha;
    @Autowired
    private HelperContaSalarioColaborador helperContaSalarioColaborador;
    @Autowired
    private ServiceCarteiraCobrancaImpl serviceCarteiraCobranca;
    @Autowired
    private HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    @Autowired
    private HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    /**
     * The returned raw List holds only Titulo objects, in the order of
     * abertura.getMovimentoFolha(). A non-null dataPagamento replaces the due date that
     * criarTituloFolha takes from the period's payment date.
     */
    public List gerarTituloPorColaborador(AberturaPeriodo abertura, Date dataPagamento, Empresa empresa, OpcoesFinanceiras opcoesFin) throws ExceptionInvalidData, ExceptionParametrizacao {
        List<Titulo> titulos = new ArrayList<>();
        TipoCalculo tipoFolha = abertura.getTipoCalculo();
        for (MovimentoFolha mov : abertura.getMovimentoFolha()) {
            // A movement is skipped when its status code equals 3, its net pay is zero or
            // negative, or gerarFinanceiro is not affirmative; getStatusFolha() is dereferenced
            // first, so it must not be null.
            if (!TMethods.isEquals(mov.getStatusFolha().getCodigo(), (short) 3) && mov.getVrSalarioLiquido() > 0 && TMethods.isAffirmative(mov.getGerarFinanceiro())) {
                Colaborador colaborador = mov.getColaborador();
                // Runs before the title is built, so a mismatch on any one movement aborts the
                // whole generation with ExceptionInvalidData.
                verificarTotalizadoresMovimento(mov);
                String observacao = " Titulo referente a folha do Colaborador: " + colaborador.getPessoa().getNome();
                Titulo t = criarTituloFolha(mov.getVrSalarioLiquido(), observacao, colaborador.getPessoa(), abertura, tipoFolha, colaborador, empresa, opcoesFin);
                // Only the due date is overridden; the base due date and registration date keep
                // the period's payment date.
                if (dataPagamento != null) {
                    t.setDataVencimento(dataPagamento);
                }
                titulos.add(t);
            }
        }
        return titulos;
    }

    /**
     * Recomputes net pay as the rubric "1" total minus the rubric "2" total, IRRF and INSS, each
     * tax summed over 13th salary, vacation and salary, rounded to 2 places; null rubric totals
     * count as zero. Example: 3000.00 - (200.00 + 150.00 + 330.00) = 2320.00, so a stored 2320.00
     * passes and 2320.01 throws.
     */
    private void verificarTotalizadoresMovimento(MovimentoFolha mov) throws ExceptionInvalidData {
        Double vrLiquido = 0d;
        Double vrIrrf = 0d;
        Double vrInss = 0d;
        Double totalCalculo = 0d;

        vrLiquido = mov.getVrSalarioLiquido();
        Double totalProventos = ToolNumber.asZeroIfNull(serviceMovimentoFolha.getTotalMovimentosByTipoRubrica(mov, "1"));
        Double totalDescontos = ToolNumber.asZeroIfNull(serviceMovimentoFolha.getTotalMovimentosByTipoRubrica(mov, "2"));
        vrIrrf = mov.getVrIrrf13Sal() + mov.getVrIrrfFerias() + mov.getVrIrrfSalario();
        vrInss = mov.getVrInss13Sal() + mov.getVrInssFerias() + mov.getVrInssSalario();

        totalCalculo = ToolFormatter.arrredondarNumero(totalProventos - (totalDescontos + vrIrrf + vrInss), 2);
        // Double.equals compares exact values, so the stored net must match the rounded result to
        // the cent.
        if (!vrLiquido.equals(totalCalculo)) {
            throw new ExceptionInvalidData("Verifique os valores referente a Folha do Colaborador: " + mov.getColaborador().toString()
                    + " Id: " + mov.getIdentificador().toString());
        }
    }

    /**
     * Reads the parametrization first, so a missing or ambiguous one throws before any field is
     * filled. The due date and base due date come from the period's payment date, the competence
     * and entry dates from its start date, and the registration date also from the payment date.
     */
    @SuppressWarnings("CollectionWithoutInitialCapacity")
    private Titulo criarTituloFolha(Double valorTitulo, String observacao,
            Pessoa pessoaTitulo, AberturaPeriodo abertura, TipoCalculo tipoFolha, Colaborador colaborador, Empresa empresa, OpcoesFinanceiras opcoesFin) throws ExceptionParametrizacao {
        Titulo t = new Titulo();
        ParametrizacaoFinanceiraFolha parametrizacaoFinanceira = getParametrizacaoFinanceiraFolha(tipoFolha, colaborador);

        // Must precede both the portfolio lookup and the managerial entry, which read getPagRec()
        // and getProvisao() from this title.
        t.setPagRec(EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue());
        t.setProvisao(EnumConstTituloProvReal.REALIZADO.getValue());
        t.setTipoDoc(opcoesFin.getTipoDocFinanceiroFolhaPagamento());
        t.setObservacao(observacao);
        t.setValor(valorTitulo);
        // Every payroll title is a single installment.
        t.setNumParcTituloEstnota((short) 1);
        t.setPessoa(pessoaTitulo);
        t.setClassificacaoPessoa(opcoesFin.getClassificacaoClientes());
        t.setTipoPessoa(EnumConstPessoa.COLABORADOR.getEnumId());
        t.setDataEmissao(new Date());
        t.setDataVencimento(abertura.getDataPagamento());
        t.setDataVencimentoBase(abertura.getDataPagamento());
        t.setDataCompetencia(abertura.getDataInicio());
        t.setDataEntradaSaida(abertura.getDataInicio());
        t.setEmpresa(empresa);
        t.setDataCadastro(abertura.getDataPagamento());
        t.setPlanoConta(parametrizacaoFinanceira.getPlanoContaContabil());
        // The helper chooses the account from the person's bank accounts and its result may be
        // null, hence the null check below.
        ContaBancariaPessoa contaColaborador = helperContaSalarioColaborador.getContaBancariaAtivaAndPreferencialByPessoa(colaborador.getPessoa().getContasBancarias());

        // All three must hold: the account exists, its active flag is affirmative, and the payment
        // type equals PAGAMENTO_VIA_BANCO; the lookup uses the collaborator's own company, not the
        // empresa argument.
        if (TMethods.isNotNull(contaColaborador) && TMethods.isAffirmative(contaColaborador.getAtivo())
                && TMethods.isEquals(colaborador.getTipoPagamento(), EnumConstCnabPagamento.PAGAMENTO_VIA_BANCO.getEnumId())) {
            CarteiraCobranca carteiraColaborador = findCarteiraCobrancaByColaborador(contaColaborador, colaborador.getEmpresa(), opcoesFin);
            if (carteiraColaborador != null) {
                t.setCartCobrancaDestino(carteiraColaborador);
            }
        }
        // The origin portfolio is picked from the financial options by the pag/rec value set
        // above, independently of the destination.
        t.setCarteiraCobranca(helperOpcoesFinanceiras.build(opcoesFin).getCarteiraCobranca(t.getPagRec()));

        // Both dates are the period's final date; the entry is a competence-type debit on the
        // parametrization's managerial account and the collaborator's cost centre, for the full
        // title value.
        LancamentoCtbGerencial lancGerencial = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, abertura.getDataFinal(),
                abertura.getDataFinal(), EnumLancamentoCTBGerencial.DEBITO.getValue(), empresa, EnumConstantsMentorSimNao.SIM.getValue(),
                observacao, parametrizacaoFinanceira.getPlanoContaGerencial(), t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                colaborador.getCentroCusto(), valorTitulo, null);

        List<LancamentoCtbGerencial> lanc = new ArrayList<>();
        lanc.add(lancGerencial);
        t.setLancCtbGerencial(lanc);

        return t;
    }

    /**
     * Returns null when the company or account is null or the account has no value institution;
     * otherwise it returns whatever the portfolio service finds.
     */
    private CarteiraCobranca findCarteiraCobrancaByColaborador(ContaBancariaPessoa contaColaborador, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras) {
        if (TMethods.isNotNull(empresa) && TMethods.isNotNull(contaColaborador)) {
            InstituicaoValores instValor = contaColaborador.getInstituicaoValor();
            if (TMethods.isNotNull(instValor)) {
                return serviceCarteiraCobranca.findCarteiraCobrancaByColaborador(instValor, empresa, opcoesFinanceiras);
            }
        }
        return null;
    }

    /**
     * Queries by the identifiers of the collaborator type, cost centre and payroll type, so the
     * collaborator must have a cost centre and a type set. More than one match throws with every
     * matching identifier listed; no match throws; exactly one match is returned.
     */
    private ParametrizacaoFinanceiraFolha getParametrizacaoFinanceiraFolha(TipoCalculo tipoFolha, Colaborador colaborador) throws ExceptionParametrizacao {
        CentroCusto centroCusto = colaborador.getCentroCusto();
        TipoColaborador tipoColaborador = colaborador.getTipoColaborador();
        List<ParametrizacaoFinanceiraFolha> ret = serviceParametrizacaoFinanceiraFolha.getParamPorTipoColaboradorCentroCustoTipoFolha(
                tipoColaborador.getIdentificador(), centroCusto.getIdentificador(), tipoFolha.getIdentificador());

        // Checked before the empty case, so ret.get(0) at the end is reached only with exactly one
        // row.
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZA\u00c3\u00af\u00c2\u00bf\u00c2\u00bd\u00c3\u00af\u00c2\u00bf\u00c2\u00bdO FINANCEIRA PARA: \n" +
                    "Centro de custo: " + centroCusto.getNome() +
                    "\nEvento : Tipo de colaborador: " + tipoColaborador.getDescricao()
                    + "\nTipo de Folha: " + tipoFolha.getDescricao()
                    + "\nIdentificadores: ";
            // Each identifier is appended as " id;", so ids 7 and 9 give " 7; 9;" at the end of
            // the message.
            for (Object obj : ret) {
                ParametrizacaoFinanceiraFolha p = (ParametrizacaoFinanceiraFolha) obj;
                retorno = retorno + " " + p.getIdentificador().toString() + ";";

            }
            throw new ExceptionParametrizacao(retorno);
        } else if (!TMethods.isWithData(ret)) {
            // Reached when the lookup returns no rows.
            throw new ExceptionParametrizacao("N\u00c3\u00af\u00c2\u00bf\u00c2\u00bdO EXISTE PARAMETRIZA\u00c3\u00af\u00c2\u00bf\u00c2\u00bd\u00c3\u00af\u00c2\u00bf\u00c2\u00bdO FINANCEIRA PARA: \n"
                    + "Centro de custo: " + centroCusto.getNome()
                    + "\nEvento : Tipo de colaborador: " + tipoColaborador.getDescricao()
                    + "\nTipo de Folha: " + tipoFolha.getDescricao());
        }
        return ret.get(0);
    }
}
