/*
 * Drives WMS stock movements through their own services and reads the results back through
 * ServiceWmsSaldoEstoqueImpl. findSaldoWMS gives balances per address and lot on a given day, and
 * findSaldoWMSEstatisticas gives the weight and volume use of an address. The first test moves 10
 * units in, 3 out and then 3 over to a second address, on successive days. It checks the balance
 * on each day together with figures derived from the product passed to DbObjFixtures and from the
 * address's capacity. The last test calls AnaliseRegraDisponibilidade directly, with options and
 * statistics built only in memory.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoDisp;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldoQtde;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstTipoEnderecamentoWms;
import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstWmsOpcoesOp;
import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementor.model.vo.WmsEnderecoGradeCor;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsEntradaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsOpcoesOp;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsTransfEstoque;
import com.fenrevio.basementor.model.vo.WmsTransfEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsTransfEstoqueItem;
import com.fenrevio.basementorservice.DbObjFixtures;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.disponibilidade.AnaliseRegraDisponibilidade;
import com.fenrevio.basementorservice.service.impl.wmsentradaestoque.ServiceWmsEntradaEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.wmssaidaestoque.ServiceWmsSaidaEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.wmstransfestoque.ServiceWmsTransfEstoqueImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * WMS balances and address statistics: PROCTO_EST_WMS_CONS_SALDO_EST and
 * PROCTO_EST_WMS_CONS_SAL_E_STAT read through ServiceWmsSaldoEstoqueImpl, from a WMS entry, a WMS
 * exit and a transfer between addresses saved through their services.
 */
@SpringJUnitConfig(SpringConfig.class)
public class ServiceWmsSaldoEstoqueImplTest {

    @Autowired
    ServiceWmsSaldoEstoqueImpl serviceWmsSaldoEstoque;

    @Autowired
    ServiceWmsSaidaEstoqueImpl serviceWmsSaida;

    @Autowired
    SessionFactory sessionFactory;

    /**
     * Passed with sessionFactory to DbObjFixtures, which creates and saves the fixtures.
     */
    @Autowired
    PlatformTransactionManager transactionManager;

    @Autowired
    ServiceWmsTransfEstoqueImpl serviceWmsTransf;

    /**
     * Used only to construct AnaliseRegraDisponibilidade in the last test.
     */
    @Autowired
    HelperWmsOpcoes helperWmsOpcoes;

    /** An analytic WMS address of the company (the WMS tests of stock reservation and order picking use it too). */
    public static WmsEndereco endereco(Empresa empresa, String codigo) {
        WmsEndereco e = new WmsEndereco();
        e.setCodigo(codigo);
        e.setDescricao("Rua " + codigo);
        e.setEmpresa(empresa);
        e.setSinteticoAnalitico((short) 1);
        FixturesSuprimentos.save(e);
        return e;
    }

    /** A carried out WMS entry of the lot into the address, saved through its service. */
    public static void entrada(Empresa empresa, GradeCor grade, LoteFabricacao lote, WmsEndereco endereco, double qtd, Date data) {
        WmsEntradaEstoque entrada = new WmsEntradaEstoque();
        entrada.setEmpresa(empresa);
        entrada.setDataEntrada(data);
        entrada.setDataCadastro(new Date());
        // Flag 1 marks the entry as carried out, so its quantity counts in the balances read
        // later.
        entrada.setEfetivarEntrada((short) 1);
        WmsEntradaEstoqueItem item = new WmsEntradaEstoqueItem();
        item.setProduto(grade.getProdutoGrade().getProduto());
        item.setQuantidadeTotal(qtd);
        item.setWmsEndereco(endereco);
        item.setWmsEntradaEstoque(entrada);
        WmsEntradaEstoqueGrade g = new WmsEntradaEstoqueGrade();
        g.setGradeCor(grade);
        g.setLoteFabricacao(lote);
        // Unlike the exit below, this grade row gets no quantity of its own; only the item carries
        // qtd.
        item.getGrades().add(g);
        entrada.getItens().add(item);
        ServiceWmsEntradaEstoqueImpl service = Context.get(ServiceWmsEntradaEstoqueImpl.class);
        // beforeSave runs first and its return value is what gets saved, so whatever it prepares
        // on the entry reaches the database.
        service.saveOrUpdate(service.beforeSave(entrada));
    }

    @Test
    void addressBalanceAndUseComeFromEntriesLessExits() {
        DbObjFixtures fx = new DbObjFixtures(sessionFactory, transactionManager);
        Empresa empresa = fx.empresa();
        // The 2 and 0.5 reappear below: 7 × 2 = 14 weight used and 7 × 0.5 = 3.5 volume used on
        // the address.
        GradeCor grade = fx.produto(empresa, 2, 0.5);
        LoteFabricacao lote = fx.lote(grade.getProdutoGrade().getProduto(), dia(2024, 1, 2));
        String codigo = "W" + DbObjFixtures.unico();
        WmsEndereco endereco = new WmsEndereco();
        endereco.setCodigo(codigo);
        endereco.setDescricao("Rua A " + codigo);
        endereco.setEmpresa(empresa);
        endereco.setSinteticoAnalitico((short) 1);
        // Capacity 100 leaves 86 weight available (100 − 14), volume 10 gives 35% used (3.5 / 10),
        // and distance 12 comes back as the address score.
        endereco.setPeso(100d);
        endereco.setVolume(10d);
        endereco.setDistancia("12");
        WmsEnderecoGradeCor vinculo = new WmsEnderecoGradeCor();
        vinculo.setGradeCor(grade);
        vinculo.setWmsEndereco(endereco);
        // This grade link is what getIdGradesCoresVinculadas reports in the statistics.
        endereco.getGradesCores().add(vinculo);
        fx.save(endereco);

        // Ten units enter five days before the exit.
        entrada(empresa, grade, lote, endereco, 10d, dia(2024, 1, 10));

        WmsSaidaEstoque saida = new WmsSaidaEstoque();
        saida.setEmpresa(empresa);
        saida.setDataSaida(dia(2024, 1, 15));
        saida.setDataCadastro(new Date());
        WmsSaidaEstoqueItem itemSaida = new WmsSaidaEstoqueItem();
        itemSaida.setProduto(grade.getProdutoGrade().getProduto());
        itemSaida.setQuantidadeTotal(3d);
        itemSaida.setWmsEndereco(endereco);
        WmsSaidaEstoqueGrade gradeSaida = new WmsSaidaEstoqueGrade();
        gradeSaida.setGradeCor(grade);
        gradeSaida.setLoteFabricacao(lote);
        gradeSaida.setQuantidade(3d);
        itemSaida.getGrades().add(gradeSaida);
        saida.getItens().add(itemSaida);
        // The exit is saved the same way as the entry: beforeSave first, then saveOrUpdate on its
        // result.
        serviceWmsSaida.saveOrUpdate(serviceWmsSaida.beforeSave(saida));

        SaldoEstoqueWmsParams params = new SaldoEstoqueWmsParams();
        // Filters on this test's company and grade, on the day of the exit.
        params.setDataSaldo(dia(2024, 1, 15))
                .setEmpresa(empresa.getIdentificador(), empresa.getIdentificador())
                .setGradeCor(grade.getIdentificador())
                .setTipoSaldoQtd(EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO);
        List<WmsSaldoEstoque> saldos = serviceWmsSaldoEstoque.findSaldoWMS(params);
        // A single row, since only one address and one lot hold the grade.
        assertEquals(1, saldos.size());
        WmsSaldoEstoque s = saldos.get(0);
        // The balance on the exit day already includes the exit: 10 − 3 = 7, with the 3 also shown
        // as that day's exits.
        assertEquals(7d, s.getSaldoAtual(), 1e-9);
        assertEquals(3d, s.getQtdSaidaDia(), 1e-9);
        assertEquals(7d, s.getSaldoAtualDisponivel(), 1e-9);
        assertEquals(14d, s.getPesoUtilizado(), 1e-9);
        // The score equals the distance 12 set on the address.
        assertEquals(12d, s.getScoreEndereco(), 1e-9);
        assertEquals(endereco.getIdentificador(), s.getIdWmsEndereco());
        assertEquals(lote.getIdentificador(), s.getIdLoteFabricacao());
        // Before the exit the address held the whole entry.
        params.setDataSaldo(dia(2024, 1, 14));
        assertEquals(10d, serviceWmsSaldoEstoque.findSaldoWMS(params).get(0).getSaldoAtual(), 1e-9);

        EstatisticasWmsParams stat = new EstatisticasWmsParams();
        stat.setEmpresa(empresa.getIdentificador());
        // Passing this address's code twice limits the statistics to it, hence a single row.
        stat.setEnderecoWms(codigo, codigo);
        stat.setTipodisp(EnumConstSaldoWMSTipoDisp.DISPONIVEL);
        stat.setCarregarCaractVincEndereco(Boolean.TRUE);
        List<WmsEstatisticasEndereco> stats = serviceWmsSaldoEstoque.findSaldoWMSEstatisticas(stat);
        assertEquals(1, stats.size());
        WmsEstatisticasEndereco e = stats.get(0);
        assertEquals(14d, e.getPesoUtilizado(), 1e-9);
        assertEquals(86d, e.getPesoDisponivel(), 1e-9);
        assertEquals(3.5d, e.getVolumeUtilizado(), 1e-9);
        assertEquals(35d, e.getPercVolumeUtilizado(), 1e-9);
        assertTrue(e.getIdGradesCoresVinculadas().contains(grade.getIdentificador()));

        // a transfer of 3 leaves the address and enters the other one on its day
        WmsEndereco destino = endereco(empresa, "X" + codigo);
        WmsTransfEstoque transf = new WmsTransfEstoque();
        transf.setEmpresa(empresa);
        // The day after the exit.
        transf.setDataTransferencia(dia(2024, 1, 16));
        WmsTransfEstoqueItem itemTransf = new WmsTransfEstoqueItem();
        itemTransf.setProduto(grade.getProdutoGrade().getProduto());
        itemTransf.setWmsEnderecoOrigem(endereco);
        itemTransf.setWmsEnderecoDestino(destino);
        itemTransf.setQuantidadeTotal(3d);
        WmsTransfEstoqueGrade gradeTransf = new WmsTransfEstoqueGrade();
        gradeTransf.setGradeCor(grade);
        gradeTransf.setLoteFabricacao(lote);
        itemTransf.getGrades().add(gradeTransf);
        transf.getItens().add(itemTransf);
        serviceWmsTransf.saveOrUpdate(serviceWmsTransf.beforeSave(transf));
        params.setDataSaldo(dia(2024, 1, 16));
        saldos = serviceWmsSaldoEstoque.findSaldoWMS(params);
        // Sorting by address code puts the origin (starting with W) before the destination
        // (starting with X).
        saldos.sort(Comparator.comparing(WmsSaldoEstoque::getCodWmsEndereco));
        assertEquals(2, saldos.size());
        // Origin: 7 − 3 = 4; destination: the 3 transferred.
        assertEquals(4d, saldos.get(0).getSaldoAtual(), 1e-9);
        assertEquals(3d, saldos.get(1).getSaldoAtual(), 1e-9);
        assertEquals(destino.getIdentificador(), saldos.get(1).getIdWmsEndereco());
    }

    @Test
    void genericAddressingAcceptsAnAddressLinkedToTheGrade() {
        // Options exist only in memory, with the addressing type option set to generic addressing.
        WmsOpcoes op = new WmsOpcoes();
        WmsOpcoesOp tipo = new WmsOpcoesOp();
        tipo.setWmsOpcoes(op);
        tipo.setCodigo(EnumConstWmsOpcoesOp.TIPO_ENDERECAMENTO.getCodigo());
        tipo.setValor(String.valueOf(EnumConstTipoEnderecamentoWms.ENDERECO_GENERICO.value));
        op.getOpcoesWmsOp().add(tipo);
        GradeCor grade = new GradeCor();
        // The same id goes on the grade and into the address's linked grade ids, so the address
        // counts as linked to the grade.
        grade.setIdentificador(7L);
        WmsEstatisticasEndereco vinculado = new WmsEstatisticasEndereco();
        vinculado.getIdGradesCoresVinculadas().add(7L);
        assertTrue(new AnaliseRegraDisponibilidade(grade, op, helperWmsOpcoes).isValid(vinculado, 1.0));
    }
}
