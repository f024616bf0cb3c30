/*
 * Exercises the last-cost lookup of production reports, with one report saved through the
 * comunicado helper and the lookups made relative to the current time. With no base date the
 * latest report's unit cost is returned. With a base date only reports dated on or after it count,
 * so a base later than the report gives null.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Production reports: the last unit cost of a product is read back from the latest report of the
 * company.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceComunicadoProducaoImplTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceComunicadoProducaoImpl service;

    /**
     * Builds a report with one item and one grade line holding the unit cost, linking each child
     * to its parent and adding it to the parent's list, then saves the whole tree in one call.
     */
    private static void comunicado(Empresa empresa, Produto produto, Date data, Double valorUnitario) {
        ComunicadoProducao c = new ComunicadoProducao();
        c.setEmpresa(empresa);
        c.setDataEntradaSaida(data);
        ItemComunicadoProducao it = new ItemComunicadoProducao();
        it.setProduto(produto);
        it.setComunicadoProducao(c);
        GradeItemComunicadoProducao g = new GradeItemComunicadoProducao();
        g.setValorUnitario(valorUnitario);
        g.setItemComunicadoProducao(it);
        it.getGradeItemComunicadoProducao().add(g);
        c.getItemComunicadoProducao().add(it);
        FixturesSuprimentos.save(c);
    }

    @Test
    void lastCostFromABaseDateLooksOnlyAtReportsFromThatDateOn() {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = FixturesSuprimentos.produto(empresa, "Parafuso");
        // A single reading of the clock, so every date below is measured from the same instant.
        long hoje = System.currentTimeMillis();
        // The only report is dated three days ago with a unit cost of 7.25.
        comunicado(empresa, produto, new Date(hoje - 3 * DIA), 7.25);

        // Without a base date the latest report's cost, 7.25, comes back.
        assertEquals(7.25, service.getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador()));
        // A base five days ago is earlier than the report at three days ago, so the report counts
        // and 7.25 comes back.
        assertEquals(7.25, service.getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador(), new Date(hoje - 5 * DIA)));
        // A base of now is later than the report, so no report qualifies and the result is null.
        assertNull(service.getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador(), new Date(hoje)));
    }
}
