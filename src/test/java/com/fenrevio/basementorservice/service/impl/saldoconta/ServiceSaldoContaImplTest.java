package com.fenrevio.basementorservice.service.impl.saldoconta;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsNivelContaRet;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsOrdenacao;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoRetorno;
import com.fenrevio.basementor.model.impl.SaldoContaContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * J122 Account balances and year-end closing: the balances of PROC_SALDO_CONTABIL read through
 * ServiceSaldoContaImpl, for analytic accounts and their synthetic parent, in the normal view and
 * in the closing view that leaves the closing entries out.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoContaImplTest {

    @Autowired
    ServiceSaldoContaImpl serviceSaldoConta;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void syntheticAccountsSumTheirSubAccountsAndClosingViewLeavesClosingOut() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        Long grupo = empresa.getGrupoEmpresa().getIdentificador();
        // A code block of its own: 9 + four digits ending in 1..9 (level 4), with two analytic accounts.
        String prefixo = "9" + String.format("%03d", System.nanoTime() % 1000) + (1 + System.nanoTime() % 9);
        PlanoConta sintetica = conta(prefixo + "00000", 0);
        PlanoConta a1 = conta(prefixo + "00001", 1);
        PlanoConta a2 = conta(prefixo + "00002", 1);
        PlanoConta fora = conta("8" + prefixo.substring(1) + "00001", 1);
        LoteContabil lote = lote(empresa, (short) 1, dia(2024, 1, 10));
        LoteContabil encerramento = lote(empresa, (short) 24, dia(2024, 2, 28));
        fx.save(sintetica, a1, a2, fora, lote, encerramento,
                lancamento(empresa, lote, a1, null, 100, dia(2024, 1, 10)),
                lancamento(empresa, lote, a2, a1, 40, dia(2024, 2, 10)),
                lancamento(empresa, encerramento, fora, a1, 60, dia(2024, 2, 28)));

        List<SaldoContaContabil> saldos = serviceSaldoConta.findSaldosConta(null, null, prefixo + "00000", prefixo + "99999",
                dia(2024, 2, 1), dia(2024, 2, 28), grupo, EnumConstantsTipoSaldoRetorno.TODOS_SALDOS,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL, EnumConstantsNivelContaRet.TODOS_NIVEIS_CONTAS, EnumConstantsOrdenacao.ORDEM_NUMERICA);
        assertEquals(3, saldos.size());
        SaldoContaContabil s = saldos.get(0);
        assertEquals(prefixo + "00000", s.getCodigoPlanoConta());
        assertEquals(100d, s.getSaldoAnterior(), 1e-9);
        assertEquals(40d, s.getValorDebito(), 1e-9);
        assertEquals(100d, s.getValorCredito(), 1e-9);
        assertEquals(40d, s.getSaldoAtual(), 1e-9);
        SaldoContaContabil c1 = saldos.get(1);
        assertEquals(100d, c1.getSaldoAnterior(), 1e-9);
        assertEquals(100d, c1.getValorCredito(), 1e-9);
        assertEquals(0d, c1.getSaldoAtual(), 1e-9);
        assertEquals(40d, saldos.get(2).getSaldoAtual(), 1e-9);

        // The closing view of the closing day is the balance before the closing entry.
        SaldoContaContabil antes = serviceSaldoConta.findSaldoContaUnicaEncerramento(null, null, prefixo + "00001", dia(2024, 2, 28), grupo,
                EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
        assertEquals(60d, antes.getSaldoAtual(), 1e-9);
    }

    private static PlanoConta conta(String codigo, int marca) {
        PlanoConta p = new PlanoConta();
        p.setCodigo(codigo);
        p.setDescricao("Conta " + codigo);
        p.setMarca(marca);
        p.setDataCadastro(new Date());
        return p;
    }

    private static LoteContabil lote(Empresa empresa, short origem, Date data) {
        LoteContabil l = new LoteContabil();
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(empresa.getGrupoEmpresa());
        l.setOrigem(origem);
        l.setDataLote(data);
        l.setDataCadastro(new Date());
        return l;
    }

    private static Lancamento lancamento(Empresa empresa, LoteContabil lote, PlanoConta debito, PlanoConta credito, double valor, Date data) {
        Lancamento l = new Lancamento();
        l.setEmpresa(empresa);
        l.setGrupoEmpresa(empresa.getGrupoEmpresa());
        l.setLoteContabil(lote);
        l.setPlanoContaDeb(debito);
        l.setPlanoContaCred(credito);
        l.setValor(valor);
        l.setDataLancamento(data);
        l.setDataCadastro(new Date());
        l.setHistorico("Teste");
        return l;
    }
}
