package com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J52 Line-production service orders: a sub-OS is found by OS code, order number and grade or by
 * its barcode, and is closed once the production appointed on it reaches the planned quantity.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSubdivisaoOSProdLinhaProdImplTest {

    @Autowired
    ServiceSubdivisaoOSProdLinhaProdImpl service;

    Empresa empresa;
    Produto produto;
    GradeCor grade;

    /** An event on the sub-OS whose production report gives the quantity of the grade. */
    private void apontar(SubdivisaoOSProdLinhaProd sub, TipoProducao tipo, double qtd) {
        ComunicadoProducao com = new ComunicadoProducao();
        com.setEmpresa(empresa);
        com.setDataFinal(new Date());
        ItemComunicadoProducao it = new ItemComunicadoProducao();
        it.setComunicadoProducao(com);
        it.setProduto(produto);
        it.setTipoProducao(tipo);
        it.setQuantidadeTotal(qtd);
        GradeItemComunicadoProducao g = new GradeItemComunicadoProducao();
        g.setItemComunicadoProducao(it);
        g.setGradeCor(grade);
        g.setQuantidade(qtd);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(empresa);
        evt.setSubdivisaoOSProd(sub);
        evt.setComunicadoProducao(com);
        evt.setDataAbertura(new Date());
        save(com, it, g, evt);
    }

    private static TipoProducao tipo(short t) {
        TipoProducao tp = new TipoProducao();
        tp.setTipo(t);
        tp.setAtivo((short) 1);
        save(tp);
        return tp;
    }

    @Test
    void subOsIsFoundAndClosedWhenItsProductionReachesThePlan() {
        empresa = FixturesSuprimentos.empresa();
        produto = FixturesSuprimentos.produto(empresa, "Cadeira");
        grade = FixturesSuprimentos.grade(produto);
        long codigo = System.nanoTime();
        String barras = "OS" + codigo;
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setCodigo(codigo);
        os.setEmpresa(empresa);
        os.setGradeCor(grade);
        os.setQuantidadePrevProd(100.0);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setNrOrdem((short) 1);
        sub.setGradeCor(grade);
        sub.setQuantidadePrevista(100.0);
        sub.setCodigoBarras(barras);
        save(os, sub);
        TipoProducao producao = tipo((short) 0);
        TipoProducao refugo = tipo((short) 1);

        assertEquals(sub.getIdentificador(), service.getSubDivOsProducao(codigo, (short) 1, grade).getIdentificador());
        assertNull(service.getSubDivOsProducao(codigo, (short) 2, grade));
        assertEquals(sub.getIdentificador(), service.getByCodigoBarras(barras).getIdentificador());
        assertEquals(sub.getIdentificador(), service.getSubOSAberta(grade).getIdentificador());

        OpcoesPCP fecha = new OpcoesPCP();
        fecha.setFecharOSQndoApontadoLP("1");
        OpcoesPCP naoFecha = new OpcoesPCP();
        Date fechamento = new Date();

        apontar(sub, producao, 60.0);
        apontar(sub, refugo, 50.0);
        assertEquals(60.0, service.getQuantidadeApontada(EnumConstTipoProducao.PRODUCAO, sub));
        assertNull(service.verificarFecharOs(fecha, sub, fechamento).getDataFechamento());

        apontar(sub, producao, 40.0);
        assertNull(service.verificarFecharOs(naoFecha, sub, fechamento).getDataFechamento());
        SubdivisaoOSProdLinhaProd fechada = service.verificarFecharOs(fecha, sub, fechamento);
        assertEquals(fechamento.getTime(), fechada.getDataFechamento().getTime());
        assertNotNull(service.get(sub.getIdentificador()).getDataFechamento());
        assertNull(service.getSubOSAberta(grade));
    }
}
