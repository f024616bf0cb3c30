/*
 * Builds the accounting lot for an asset disposal. The lot has two entries: the asset's purchase
 * value moved from the asset type's account to the cost debit account, and its depreciation moved
 * from the accumulated-depreciation account to the cost credit account. The class carries no
 * stereotype annotation, so callers construct it with the three collaborators. It returns null
 * instead of throwing when the patrimony options are incomplete.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.model.vo.BaixaBem;
import com.fenrevio.basementor.model.vo.DepreciacaoBem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UtilLancamentoBaixaBem {

    //Variaveis .....................................................................................................
    private final SCompCriacaoLancamentoImpl scompCriacaoLancamento;
    private final SCompCriacaoLoteContabilImpl sCompCriacaoLoteContabilImpl;
    private final ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem;

    //Construtores .................................................................................................	
    public UtilLancamentoBaixaBem(SCompCriacaoLancamentoImpl scompCriacaoLancamento, SCompCriacaoLoteContabilImpl sCompCriacaoLoteContabilImpl, ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem) {
        this.scompCriacaoLancamento = scompCriacaoLancamento;
        this.sCompCriacaoLoteContabilImpl = sCompCriacaoLoteContabilImpl;
        this.serviceParamDespAdViagem = serviceParamDespAdViagem;
    }
    //Ações .....................................................................................................	

    public LoteContabil gerarLancamentos(Empresa emp, OpcoesPatrimonio opPatrimonio, BaixaBem vo, DepreciacaoBem depreBem) {
        // Missing options or any one of the five required accounts and histories yield null, so no
        // partial lot is ever built.
        if (opPatrimonio == null) return null;
        if (opPatrimonio.getPlanoContaCustoDeb() == null ||
                opPatrimonio.getHistoricoBaixaBem() == null ||
                opPatrimonio.getPlanoContaDepreAcum() == null ||
                opPatrimonio.getPlanoContaCustoCred() == null ||
                opPatrimonio.getHistoricoDepreAcum() == null
        ) return null;

        LoteContabil lote = getLancamentosBaixaBem(emp, opPatrimonio, vo, depreBem);
        // The lot is returned only when it holds at least one entry; otherwise the result is null,
        // the same as for incomplete options.
        if (lote != null && (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty())) {
            return lote;
        }
        return null;
    }

    private LoteContabil getLancamentosBaixaBem(Empresa emp, OpcoesPatrimonio opPatrimonio, BaixaBem vo, DepreciacaoBem depreBem) {
        List lancamentos = new ArrayList();

        // The lot takes its company from the asset, the entries below start from the disposal's
        // company and are then reassigned to emp, so three company sources meet here.
        LoteContabil lote = sCompCriacaoLoteContabilImpl.criarLoteContabil(vo.getLoteContabil(), vo.getDataBaixa(), vo.getBem().getEmpresa(), ConstEnumOrigemLoteContabil.BAIXA_BEM);

        // newLancamento(LoteContabil, Empresa) sets the lot date and the result centre from
        // vo.getEmpresa()'s options. The setters below replace the date with the disposal date and
        // the company with emp, but the centre stays as set.
        Lancamento lancamento1 = scompCriacaoLancamento.newLancamento(lote, vo.getEmpresa());
        lancamento1.setLoteContabil(lote);
        lancamento1.setPlanoContaDeb(opPatrimonio.getPlanoContaCustoDeb());
        lancamento1.setPlanoContaCred(vo.getBem().getTipoBem().getPlanoContaBem());
        lancamento1.setHistoricoPadrao(opPatrimonio.getHistoricoBaixaBem());
        // Books the asset's full purchase value, crediting the account configured on its asset
        // type.
        lancamento1.setValor(vo.getBem().getValorCompra());
        lancamento1.setHistorico(opPatrimonio.getHistoricoBaixaBem().getDescricao());
        lancamento1.setDataCadastro(new Date());
        lancamento1.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        lancamento1.setDataLancamento(vo.getDataBaixa());
        // Group and company come from emp here, even though the base entry was created for
        // vo.getEmpresa().
        lancamento1.setGrupoEmpresa(emp.getGrupoEmpresa());
        lancamento1.setEmpresa(emp);
        lancamentos.add(lancamento1);

        Lancamento lancamento2 = scompCriacaoLancamento.newLancamento(lote, vo.getEmpresa());
        lancamento2.setLoteContabil(lote);
        lancamento2.setPlanoContaDeb(opPatrimonio.getPlanoContaDepreAcum());
        lancamento2.setPlanoContaCred(opPatrimonio.getPlanoContaCustoCred());
        lancamento2.setHistoricoPadrao(opPatrimonio.getHistoricoDepreAcum());
        // The amount is normal plus accelerated depreciation. For example, 1200.0 + 300.0 gives
        // 1500.0, debited to accumulated depreciation.
        lancamento2.setValor(depreBem.getValorDepreciacao() + depreBem.getValorDeprecAcelerada());
        lancamento2.setHistorico(opPatrimonio.getHistoricoDepreAcum().getDescricao());
        lancamento2.setDataCadastro(new Date());
        lancamento2.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        lancamento2.setDataLancamento(vo.getDataBaixa());
        lancamento2.setGrupoEmpresa(emp.getGrupoEmpresa());
        lancamento2.setEmpresa(emp);
        lancamentos.add(lancamento2);

        // Both entries are added to the lot's list only after both are built, and that list must
        // already exist on the lot.
        lote.getLancamentos().addAll(lancamentos);
        return lote;
    }
}
