/*
 * Checks the customer collection lookup against real persisted data. Fixtures build a company, a
 * customer with a fresh CNPJ, a collection wallet and three receivable titles: one due in ten
 * days, one overdue by three days, and one overdue by twenty days but with a zero balance. Each
 * title gets one boleto. `getBoletosEmAberto` is then called with the customer's CNPJ, and its
 * list is checked for count, order, values, barcode, situation and instalment text. A second call
 * with a CNPJ that belongs to nobody must fail.
 */
package com.fenrevio.basementorservice.service.impl.centralcobranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOBoletoCentralCobranca;
import com.fenrevio.touchvomodel.vo.centralcobranca.DTOCentralCobraca;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Customer collection centre: the open boletos of the customer with the CNPJ, by due date,
 * overdue ones marked so; boletos of settled titles stay out, and an unknown CNPJ is refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCentralCobrancaTest {

    @Autowired
    ServiceCentralCobranca serviceCentralCobranca;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Returns midnight, in the system zone, of today shifted by `dias`. For example, `emDias(-3)`
     * is the start of the day three days ago, so that due date lies before now at any hour the
     * test runs, while `emDias(10)` stays in the future.
     */
    private static Date emDias(int dias) {
        return Date.from(LocalDate.now().plusDays(dias).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds an active, issued boleto that copies company, person, wallet, due date and value from
     * its title. The boleto's due date and amount therefore always agree with the title the
     * service reads it through.
     */
    private static BoletoTitulo boleto(Titulo t, String codigoBarras) {
        BoletoTitulo b = new BoletoTitulo();
        b.setTitulo(t);
        b.setEmpresa(t.getEmpresa());
        b.setPessoa(t.getPessoa());
        b.setCarteiraCobranca(t.getCarteiraCobranca());
        b.setDataCadastro(new Date());
        b.setDataVencimento(t.getDataVencimento());
        b.setValorBoleto(t.getValor());
        b.setCodigoBarras(codigoBarras);
        b.setAtivo((short) 1);
        b.setEmitido((short) 1);
        return b;
    }

    @Test
    void openBoletosOfTheCustomer() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("PE");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        String cnpj = fx.cnpjUnico();
        Pessoa cliente = fx.pessoa("Cliente", cnpj, cidade);
        CarteiraCobranca carteira = fx.carteira(empresa, fx.contaValor(empresa, "001", "1606", fx.unico()), "050094", "31");
        // The 300, 120 and 80 amounts differ so the assertions below can tell the boletos apart by
        // value.
        Titulo aVencer = fx.tituloReceber(empresa, cliente, carteira, 300.0, emDias(10));
        Titulo vencido = fx.tituloReceber(empresa, cliente, carteira, 120.0, emDias(-3));
        Titulo pago = fx.tituloReceber(empresa, cliente, carteira, 80.0, emDias(-20));
        // A zero balance marks this title as settled. It is passed to `save` next so the changed
        // balance is written along with the three boletos.
        pago.setValorSaldo(0.0);
        fx.save(pago, boleto(aVencer, "00191111111111111111111111111111111111111111"),
                boleto(vencido, "00192222222222222222222222222222222222222222"),
                boleto(pago, "00193333333333333333333333333333333333333333"));

        // The service is reached with the CNPJ string only, not with the `Pessoa` entity.
        DTOCentralCobraca dto = serviceCentralCobranca.getBoletosEmAberto(cnpj);

        // Only two of the three boletos come back: the one on the zero-balance title is left out.
        assertEquals(2, dto.getBoletos().size());
        // The boleto due three days ago comes before the one due in ten days, so the list is in
        // ascending due-date order.
        DTOBoletoCentralCobranca primeiro = dto.getBoletos().get(0);
        assertEquals(120.0, primeiro.getValor(), 0.001);
        assertEquals("00192222222222222222222222222222222222222222", primeiro.getCodigoBarras());
        // A due date before today gives `VENCIDO`, and a future one gives `NORMAL` (asserted for
        // the second boleto).
        assertEquals("VENCIDO", primeiro.getSituacao());
        // Each title has a single boleto here, so the instalment text is `1/1`.
        assertEquals("1/1", primeiro.getParcela());
        DTOBoletoCentralCobranca segundo = dto.getBoletos().get(1);
        assertEquals(300.0, segundo.getValor(), 0.001);
        assertEquals("NORMAL", segundo.getSituacao());
        // `cnpjUnico` yields a CNPJ that no person was saved with, so the lookup throws instead of
        // returning an empty list.
        assertThrows(ExceptionObjNotFound.class, () -> serviceCentralCobranca.getBoletosEmAberto(fx.cnpjUnico()));
    }
}
