/*
 * Turns a bank movement into an accounting lot. contabilizar first checks that the movement and
 * the company's accounting settings allow accounting. It then finds the integration record that
 * links the movement to a lot from an earlier run, reuses that lot with its entries cleared or
 * creates a new one dated at the movement's launch date, and fills it through getLancamentos. The
 * result is null when validation fails or the lot ends without entries.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.movimentofinanceiro;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.integracaomovbancariomovimento.ServiceIntegracaoMovBancarioMovimentoImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoMovimentoFinanceiro
        extends CompLancamentoBase {

    /**
     * Used only to find, by the movement's identifier, the integration record that stores the
     * movement's previously created lot.
     */
    final ServiceIntegracaoMovBancarioMovimentoImpl serviceIntegracaoMovBancarioMovimento;

    public CompLancamentoMovimentoFinanceiro(
            ServiceIntegracaoMovBancarioMovimentoImpl serviceIntegracaoMovBancarioMovimento,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {

        super(helperLoteContabil,
                serviceParamHistorico,
                sharedData,
                compHistoricoPadrao,
                scompCriacaoLancamento);
        this.serviceIntegracaoMovBancarioMovimento = serviceIntegracaoMovBancarioMovimento;
    }

    public LoteContabil contabilizar(
            MovimentoBancario movimentoBancario,
            EmpresaContabilidade empresaContabilidade) throws ExceptionInvalidData {

        if (!isValidParamsByContabilizacao(movimentoBancario, empresaContabilidade)) {
            return null;
        }

        IntegracaoMovBancarioMovimento movContabilizado = getMovimentoContabilizado(movimentoBancario);

        // The integration record carries the lot created the last time this movement was
        // accounted, if any.
        LoteContabil lote = movContabilizado.getLoteContabil();

        // No earlier lot exists, so a new one is created from the movement's launch date, its
        // company and the bank-movement origin.
        if (lote == null) {
            lote = helperLoteContabil.criarLoteContabil(lote, movimentoBancario.getDataLancamento(), movimentoBancario.getEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        } else {
            // Clearing the existing entries makes a rerun replace the lot's contents instead of
            // appending duplicates.
            lote.getLancamentos().clear();
        }

        getLancamentos(lote, movimentoBancario);

        // A lot that ends up with no entries is discarded by returning null rather than the empty
        // lot.
        if (!ToolMethods.isWithData(lote.getLancamentos())) {
            return null;
        }

        return lote;
    }

    /**
     * A null movement gives null without calling the service.
     */
    IntegracaoMovBancarioMovimento getMovimentoContabilizado(MovimentoBancario vo) {
        if (ToolMethods.isEquals(vo, null)) {
            return null;
        }
        return serviceIntegracaoMovBancarioMovimento.getByMovimentoBancario(vo.getIdentificador());
    }

    /**
     * Every check must pass. Both arguments must be present and belong to the same company, and
     * lancMovimentoBancario must be exactly zero. The movement must have no grupoDeBaixaFormas and
     * must not be flagged naoContabilizarMov. Its value account must be flagged to generate
     * entries. The first failed check returns false.
     */
    private boolean isValidParamsByContabilizacao(
            MovimentoBancario movimentoBancario,
            EmpresaContabilidade empresaContabilidade) {

        if (ToolMethods.isEquals(empresaContabilidade, null)) {
            return false;
        }

        if (ToolMethods.isEquals(movimentoBancario, null)) {
            return false;
        }

        if (!ToolMethods.isEquals(movimentoBancario.getEmpresa(), empresaContabilidade.getEmpresa())) {
            return false;
        }

        // Any value of lancMovimentoBancario other than (short) 0 turns accounting of bank
        // movements off for the company.
        if (!ToolMethods.isEquals(empresaContabilidade.getLancMovimentoBancario(), (short) 0)) {
            return false;
        }

        if (!ToolMethods.isEquals(movimentoBancario.getGrupoDeBaixaFormas(), null)) {
            return false;
        }

        if (ToolMethods.isEquals(movimentoBancario.getNaoContabilizarMov(), EnumConstantsMentorSimNao.SIM.getValue())) {
            return false;
        }

        if (!ToolMethods.isEquals(movimentoBancario.getContaValor().getGerarLancamentoContabil(), EnumConstantsMentorSimNao.SIM.getValue())) {
            return false;
        }

        return true;
    }

    public void getLancamentos(LoteContabil lote, MovimentoBancario movimentoBancario) throws ExceptionInvalidData {
        // A DEBITO movement puts the value account in the second account argument of
        // newLancamento, and any other flag puts it in the first. The movement's value, history,
        // standard history and company go into the same entry.
        if (ToolMethods.isEquals(movimentoBancario.getDebCred(), EnumConstMovimentoBancario.DEBITO.getValue())) {
            addLancamentoLote(lote, helperLancamento.newLancamento(null, movimentoBancario.getContaValor().getPlanoConta(), movimentoBancario.getValor(),
                    movimentoBancario.getHistorico(), movimentoBancario.getHistoricoPadrao(), movimentoBancario.getEmpresa()), movimentoBancario.getEmpresa());
        } else {
            addLancamentoLote(lote, helperLancamento.newLancamento(movimentoBancario.getContaValor().getPlanoConta(), null, movimentoBancario.getValor(),
                    movimentoBancario.getHistorico(), movimentoBancario.getHistoricoPadrao(), movimentoBancario.getEmpresa()), movimentoBancario.getEmpresa());
        }

        // Each counterpart adds one entry with its own value and history but always the movement's
        // company. Counterparts without an account are skipped.
        if (ToolMethods.isWithData(movimentoBancario.getContraPartMovimentoBancario())) {
            for (ContraPartMovimentoBancario contraPartida : movimentoBancario.getContraPartMovimentoBancario()) {
                if (contraPartida.getPlanoConta() != null) {
                    // A CREDITO counterpart uses the second account argument and any other flag
                    // uses the first. For example, a DEBITO movement of 100 with one CREDITO
                    // counterpart of 100 yields two entries, both with the account in the second
                    // position.
                    if (ToolMethods.isEquals(contraPartida.getDebCred(), EnumConstMovimentoBancario.CREDITO.getValue())) {
                        addLancamentoLote(lote, helperLancamento.newLancamento(null, contraPartida.getPlanoConta(), contraPartida.getValor(),
                                contraPartida.getHistorico(), contraPartida.getHistoricoPadrao(), movimentoBancario.getEmpresa()), movimentoBancario.getEmpresa());
                    } else {
                        addLancamentoLote(lote, helperLancamento.newLancamento(contraPartida.getPlanoConta(), null, contraPartida.getValor(),
                                contraPartida.getHistorico(), contraPartida.getHistoricoPadrao(), movimentoBancario.getEmpresa()), movimentoBancario.getEmpresa());
                    }
                }
            }
        }

    }

}
