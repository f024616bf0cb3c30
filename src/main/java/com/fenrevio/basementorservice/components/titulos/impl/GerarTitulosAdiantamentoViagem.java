/*
 * Builds financial titles and their gerencial (management-accounting) entries for travel advances
 * and for their closings. The advance overload creates a realized payable title for the advance
 * amount, attaches one debit entry to it, and links the title and the advance to each other. The
 * closing overload reads the settlement amount from the closing helper and uses its sign to make a
 * payable or a receivable title, either creating one or updating the stored one. It then passes
 * the signed amount to gerarLancamentosFechamento, which rebuilds the title's entries and, on
 * request, each expense's own entry. The closing path needs the accounting options to carry both
 * travel-advance accounts; otherwise ExceptionInvalidData is thrown before anything is changed.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRecRel;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParametrizacaoDespesasAdiantViagem;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementorservice.helpers.impl.fechamentoadiantamentoviagem.HelperFechamentoAdiantamentoViagem;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GerarTitulosAdiantamentoViagem extends BaseTitulo {

    /**
     * Supplies the settlement value of a closing through build(vo).getValorAcerto().
     */
    @Autowired
    private HelperFechamentoAdiantamentoViagem helperFechamentoAdViagem;
    @Autowired
    private HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    /**
     * Finds, for each expense type, the parametrization that gives the gerencial account for
     * expense entries; if it finds none, the closing stops with an exception.
     */
    @Autowired
    private ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem;

    /**
     * Creates the title for a new advance and stores it with vo.setTitulo, so the caller gets the
     * result through the passed object, not a return value. All four date arguments are the
     * advance's emission date, and the amount is valorAdiantamento converted to a double.
     */
    public void criarTitulos(
            AdiantamentoViagem vo,
            PlanoConta planoConta,
            PlanoContaGerencial planoContaGerencial,
            OpcoesGerenciais opcoesGerenciais,
            OpcoesFinanceiras opcoesFinanceiras) {

        String obs = MessagesBaseMentor.getMsg("M.ERP.0478.001", new Object[]{vo.getObservacao(), vo});
        Titulo titulo = newTitulo(
                vo.getPessoa(),
                planoConta,
                EnumConstPessoa.PESSOA.getEnumId(),
                EnumConstTituloPagRecRel.TIPO_TITULO_PAG.getEnumId(),
                EnumConstTituloProvReal.REALIZADO.getValue(),
                vo.getDataEmissao(),
                obs,
                vo.getDataEmissao(),
                vo.getDataEmissao(),
                vo.getDataEmissao(),
                vo.getEmpresa(),
                opcoesFinanceiras,
                vo.getValorAdiantamento().doubleValue(),
                opcoesFinanceiras.getMeioPagamento(),
                opcoesFinanceiras.getClassificacaoClientes());

        // The advance title is left without a destination collection portfolio.
        titulo.setCartCobrancaDestino(null);

        // The gerencial entry has its own history text with the person's name, and its value is
        // read back from the title so that both carry the same amount.
        obs = MessagesBaseMentor.getMsg("M.ERP.0478.002", vo.getPessoa().getNome());
        newAddLancamentoGerencial(titulo, planoContaGerencial, EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, obs, titulo.getValor());
        // The entry's cost centre comes from the gerencial options' travel-advance cost centre and
        // is set on the first entry of the title's list after newAddLancamentoGerencial has run.
        titulo.getLancCtbGerencial().getFirst().setCentroCusto(opcoesGerenciais.getCentroCustoAdiantViagem());
        // Title and advance reference each other, so either one can reach the other.
        titulo.setAdiantamentoViagem(vo);

        vo.setTitulo(titulo);
    }

    /**
     * Checks that the accounting options exist and carry the travel-advance account
     * (E.ERP.1477.003) and the gerencial travel-advance account (E.ERP.1477.004). It either
     * returns true or throws, so the caller's condition never receives false.
     */
    private Boolean isValid(OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        if (TMethods.isNull(opcoesContabeis) || TMethods.isNull(opcoesContabeis.getPlanoContaAdViagem())) {
            throw new ExceptionInvalidData("E.ERP.1477.003");
        }
        if (TMethods.isNull(opcoesContabeis) || TMethods.isNull(opcoesContabeis.getPlanoContaGerAdViagem())) {
            throw new ExceptionInvalidData("E.ERP.1477.004");
        }
        return true;
    }

    /**
     * Creates, updates or drops the closing title of an advance, and does nothing while
     * dataFechamento is null. Example: a settlement of -150.0 gives a payable title of 150.0, and
     * gerarLancamentosFechamento receives -150.0. A settlement of 80.0 gives a receivable of 80.0
     * and passes 80.0. A settlement of 0.0 removes the title reference from the closing and
     * creates no entries.
     */
    public void criarTitulos(
            FechamentoAdiantamentoViagem vo,
            OpcoesGerenciais opcoesGerenciais,
            OpcoesFinanceiras opcoesFinanceiras,
            OpcoesContabeis opcoesContabeis,
            EnumConstantsMentorSimNao gerarLancamentosGerenciais) throws ExceptionInvalidData {

        if (isValid(opcoesContabeis) && TMethods.isNotNull(vo.getDataFechamento())) {
            // The settlement is computed again from the closing on every call; it is not read from
            // the stored title.
            Double valorTitulo = helperFechamentoAdViagem.build(vo).getValorAcerto();
            Titulo titulo = vo.getTituloFechamento();
            EnumConstTituloPagRec pagRec;
            // A zero balance only detaches the title from the closing; the old title object is not
            // changed here.
            if (TMethods.isEquals(valorTitulo, 0.0d)) {
                vo.setTituloFechamento(null);
            } else {
                // The title's value is always kept positive, and the sign becomes the payable or
                // receivable direction.
                if (valorTitulo < 0) {
                    valorTitulo = Math.abs(valorTitulo);
                    pagRec = EnumConstTituloPagRec.TIPO_TITULO_PAG;
                } else {
                    pagRec = EnumConstTituloPagRec.TIPO_TITULO_REC;
                }
                // When no title is stored, a new realized title is made on the options'
                // travel-advance account, with every date set to the closing date.
                if (TMethods.isNull(titulo)) {
                    String obs = MessagesBaseMentor.getMsg("M.ERP.2012.001", vo.getAdiantamentoViagem().getObservacao());
                    titulo = newTitulo(
                            vo.getAdiantamentoViagem().getPessoa(),
                            opcoesContabeis.getPlanoContaAdViagem(),
                            EnumConstPessoa.PESSOA.getEnumId(),
                            pagRec.getValue(),
                            EnumConstTituloProvReal.REALIZADO.getValue(),
                            vo.getDataFechamento(),
                            obs,
                            vo.getDataFechamento(),
                            vo.getDataFechamento(),
                            vo.getDataFechamento(),
                            vo.getEmpresa(),
                            opcoesFinanceiras,
                            valorTitulo,
                            opcoesFinanceiras.getMeioPagamento(),
                            opcoesFinanceiras.getClassificacaoClientes());
                } else {
                    // An existing title is reused. Its dates, value and direction follow the
                    // current closing, and its gerencial entries are cleared so that the entries
                    // built below replace the old ones instead of adding to them.
                    titulo.setDataEmissao(vo.getDataFechamento());
                    titulo.setDataCompetencia(vo.getDataFechamento());
                    titulo.setDataVencimento(vo.getDataFechamento());
                    titulo.setDataVencimentoBase(vo.getDataFechamento());
                    titulo.setDataEntradaSaida(vo.getDataFechamento());
                    titulo.setValor(valorTitulo);
                    titulo.setPagRec(pagRec.getValue());
                    titulo.getLancCtbGerencial().clear();
                }
                titulo.setAdiantamentoViagemFechamento(vo);
                vo.setTituloFechamento(titulo);
                // The sign is restored for the entry step: negative for a payable and positive for
                // a receivable. newLancamentoCtbGerAdiantamentoViagem uses this sign to choose
                // between debit and credit.
                gerarLancamentosFechamento(vo, opcoesGerenciais, opcoesContabeis, pagRec == EnumConstTituloPagRec.TIPO_TITULO_PAG ? -valorTitulo : valorTitulo, gerarLancamentosGerenciais);
            }
        }
    }

    /**
     * Updates an expense's existing gerencial entry in place. The entry becomes realized and sits
     * on the gerencial travel-advance account. It is dated at the expense's closing date and
     * carries the expense's cost centre and value. Its history is built from the expense
     * description and the advance identifier.
     */
    private void atualizarLancamentosGer(FechamAdiantamentoViagem despesa, OpcoesContabeis opcoesContabeis) {
        despesa.getLancamentoCtbGerencial().setTipoLancamento(EnumLancamentoCTBGerencial.DEBITO.getValue());
        despesa.getLancamentoCtbGerencial().setProvRealizado(EnumConstTituloProvReal.REALIZADO.getValue());
        despesa.getLancamentoCtbGerencial().setTipoLancamento(EnumTipoLancamentoCTBGerencial.LIQUIDACAO.getValue());
        despesa.getLancamentoCtbGerencial().setPlanoContaGerencial(opcoesContabeis.getPlanoContaGerAdViagem());
        despesa.getLancamentoCtbGerencial().setDataCadastro(despesa.getDataFechamento());
        despesa.getLancamentoCtbGerencial().setDataPrevista(despesa.getDataFechamento());
        despesa.getLancamentoCtbGerencial().setHistorico(
                MessagesBaseMentor.getTextDetailsMsg("historicoLancamentoDespesaAdViagem",
                        despesa.getDespesaViagem().getDescricao(),
                        despesa.getAdiantamentoViagem().getAdiantamentoViagem().getIdentificador()));
        despesa.getLancamentoCtbGerencial().setCentroCusto(despesa.getCentroCusto());
        despesa.getLancamentoCtbGerencial().setValor(despesa.getVrDespesa());
    }

    /**
     * Rebuilds the closing title's gerencial entries. When gerarLancamentosDespesas is
     * affirmative, it also creates or updates each expense's own entry. If at least one expense
     * has a cost centre, the title gets one credit for the advance amount, one debit for each such
     * expense, and one combined debit for all the others. Otherwise the title gets a single entry
     * for the settlement.
     */
    private void gerarLancamentosFechamento(
            FechamentoAdiantamentoViagem vo,
            OpcoesGerenciais opcoesGerenciais,
            OpcoesContabeis opcoesContabeis,
            Double valorTitulo,
            EnumConstantsMentorSimNao gerarLancamentosDespesas) throws ExceptionInvalidData {
        if (TMethods.isWithData(vo.getDespesas()) && TMethods.isNotNull(vo.getTituloFechamento())) {

            List<FechamAdiantamentoViagem> despesasSemCentroCusto = new LinkedList<>();
            List<FechamAdiantamentoViagem> despesasComCentroCusto = new LinkedList<>();
            Double vrTotalDespesasSemCC = 0.0;

            // One pass both sorts the expenses by whether they have a cost centre and totals the
            // ones without. Example: A 100.0 with centre X, B 40.0 without, C 60.0 without gives
            // comCC [A], semCC [B, C] and a total of 100.0.
            for (FechamAdiantamentoViagem despesa : vo.getDespesas()) {
                if (TMethods.isNotNull(despesa.getCentroCusto())) {
                    despesasComCentroCusto.add(despesa);
                } else {
                    vrTotalDespesasSemCC = vrTotalDespesasSemCC + despesa.getVrDespesa();
                    despesasSemCentroCusto.add(despesa);
                }

                if (TMethods.isAffirmative(gerarLancamentosDespesas.getValue())) {
                    if (TMethods.isNotNull(despesa.getLancamentoCtbGerencial())) {
                        atualizarLancamentosGer(despesa, opcoesContabeis);
                    } else {
                        // A new expense entry is built only here, when the expense has none; an
                        // existing entry is updated through atualizarLancamentosGer instead.
                        despesa.setLancamentoCtbGerencial(newLancamentoCtbGerDespesaAdViagem(vo, despesa));
                    }
                }
            }

            if (!despesasComCentroCusto.isEmpty()) {
                // Using the example above, the title ends with a credit of the advance's
                // valorAdiantamento, a debit of 100.0 on X for A, and a debit of 100.0 for B and C
                // together on the advance's cost centre.
                vo.getTituloFechamento().getLancCtbGerencial().clear();
                vo.getTituloFechamento().getLancCtbGerencial().add(newLancamentoCtbGerAdiantamentoViagem(vo, vo.getTituloFechamento(), opcoesContabeis));

                for (FechamAdiantamentoViagem despesa : despesasComCentroCusto) {
                    vo.getTituloFechamento().getLancCtbGerencial().add(newLancamentoCtbGerDespesaTituloAdViagem(vo, despesa));
                }
                if (!despesasSemCentroCusto.isEmpty()) {
                    vo.getTituloFechamento().getLancCtbGerencial().add(newLancamentoCtbGerUnicoDespesasTituloAdViagem(vo, opcoesContabeis, vrTotalDespesasSemCC));
                }
            } else {
                // No expense has a cost centre, so the title keeps one entry for the whole
                // settlement instead of a split.
                newLancamentoCtbGerAdiantamentoViagem(vo, vo.getTituloFechamento(), opcoesGerenciais, opcoesContabeis, valorTitulo);
            }

        } else if (TMethods.isNotNull(vo.getTituloFechamento())) {
            // If the closing has no expenses, the title gets the same single settlement entry.
            newLancamentoCtbGerAdiantamentoViagem(vo, vo.getTituloFechamento(), opcoesGerenciais, opcoesContabeis, valorTitulo);
        }
    }

    /**
     * Replaces the title's gerencial list with one realized competence entry on the gerencial
     * travel-advance account. The cost centre is the advance's, unless the gerencial options
     * define a travel-advance cost centre. The sign of valorAcerto chooses the direction, while
     * the amount is the title's positive value: -150.0 gives a debit of 150.0, and 80.0 gives a
     * credit of 80.0.
     */
    private void newLancamentoCtbGerAdiantamentoViagem(FechamentoAdiantamentoViagem vo, Titulo t, OpcoesGerenciais opcoesGerenciais, OpcoesContabeis opcoesContabeis, Double valorAcerto) {

        CentroCusto centroCusto = vo.getAdiantamentoViagem().getCentroCusto();
        if (TMethods.isNotNull(opcoesGerenciais) && TMethods.isNotNull(opcoesGerenciais.getCentroCustoAdiantViagem())) {
            centroCusto = opcoesGerenciais.getCentroCustoAdiantViagem();
        }

        LancamentoCtbGerencial l = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null, t.getDataCadastro(), t.getDataVencimento(), valorAcerto > 0 ? EnumLancamentoCTBGerencial.CREDITO.getValue() : EnumLancamentoCTBGerencial.DEBITO.getValue(),
                t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), MessagesBaseMentor.getMsg("M.ERP.2012.002", t.getPessoa().getNome()),
                opcoesContabeis.getPlanoContaGerAdViagem(), EnumConstTituloProvReal.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                centroCusto, t.getValor(), null
        );
        t.getLancCtbGerencial().clear();
        t.getLancCtbGerencial().add(l);
    }

    /**
     * Builds, without adding it to any list, the credit entry that starts a split title list. Its
     * amount is the original advance value, not the settlement, and its cost centre is the
     * advance's.
     */
    private LancamentoCtbGerencial newLancamentoCtbGerAdiantamentoViagem(FechamentoAdiantamentoViagem vo, Titulo t, OpcoesContabeis opcoesContabeis) {
        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null, t.getDataCadastro(), t.getDataVencimento(), EnumLancamentoCTBGerencial.CREDITO.getValue(),
                t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), MessagesBaseMentor.getMsg("M.ERP.2012.002", t.getPessoa().getNome()),
                opcoesContabeis.getPlanoContaGerAdViagem(), EnumConstTituloProvReal.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                vo.getAdiantamentoViagem().getCentroCusto(), vo.getAdiantamentoViagem().getValorAdiantamento(), null
        );
    }

    /**
     * Builds the debit, inside the title's list, for one expense that has a cost centre. It uses
     * the gerencial account set up for the expense's type and is dated at the closing's
     * dataCadastro. It throws V.ERP.2012.008 when the expense type has no parametrization.
     */
    private LancamentoCtbGerencial newLancamentoCtbGerDespesaTituloAdViagem(FechamentoAdiantamentoViagem vo, FechamAdiantamentoViagem despesa) throws ExceptionInvalidData {

        ParametrizacaoDespesasAdiantViagem parametrizacaoDesp = serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem());
        if (TMethods.isNull(parametrizacaoDesp)) {
            throw new ExceptionInvalidData("V.ERP.2012.008", String.valueOf(despesa.getDespesaViagem()));
        }

        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null, vo.getDataCadastro(), vo.getDataCadastro(), EnumLancamentoCTBGerencial.DEBITO.getValue(),
                vo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), MessagesBaseMentor.getMsg("M.ERP.2012.002", vo.getTituloFechamento().getPessoa().getNome()),
                parametrizacaoDesp.getPlanoContaGerencial(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                despesa.getCentroCusto(), despesa.getVrDespesa(), null
        );
    }

    /**
     * Builds the combined debit that gathers every expense without a cost centre under the
     * gerencial travel-advance account and the advance's cost centre.
     */
    private LancamentoCtbGerencial newLancamentoCtbGerUnicoDespesasTituloAdViagem(FechamentoAdiantamentoViagem vo, OpcoesContabeis opcoesContabeis, Double vrTotalDespesas) {
        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null, vo.getDataCadastro(), vo.getDataCadastro(), EnumLancamentoCTBGerencial.DEBITO.getValue(),
                vo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), MessagesBaseMentor.getMsg("M.ERP.2012.002", vo.getTituloFechamento().getPessoa().getNome()),
                opcoesContabeis.getPlanoContaGerAdViagem(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                vo.getAdiantamentoViagem().getCentroCusto(), vrTotalDespesas, null);
    }

    /**
     * Builds an expense's own entry: a liquidation entry dated at dataFechamento, with a history
     * made from the expense value and the closing identifier. Its caller reaches it only when the
     * expense has no entry, so the first helper argument is null there. It uses the same
     * parametrization lookup and exception as newLancamentoCtbGerDespesaTituloAdViagem.
     */
    private LancamentoCtbGerencial newLancamentoCtbGerDespesaAdViagem(FechamentoAdiantamentoViagem vo, FechamAdiantamentoViagem despesa) throws ExceptionInvalidData {

        ParametrizacaoDespesasAdiantViagem parametrizacaoDesp = serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem());
        if (TMethods.isNull(parametrizacaoDesp)) {
            throw new ExceptionInvalidData("V.ERP.2012.008", String.valueOf(despesa.getDespesaViagem()));
        }

        return helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                despesa.getLancamentoCtbGerencial(), vo.getDataFechamento(), vo.getDataFechamento(), EnumLancamentoCTBGerencial.DEBITO.getValue(),
                vo.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(), MessagesBaseMentor.getMsg("M.ERP.2012.003", String.valueOf(despesa.getVrDespesa()), String.valueOf(vo.getIdentificador())),
                parametrizacaoDesp.getPlanoContaGerencial(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), EnumTipoLancamentoCTBGerencial.LIQUIDACAO.getValue(),
                despesa.getCentroCusto(), despesa.getVrDespesa(), null);
    }
}
