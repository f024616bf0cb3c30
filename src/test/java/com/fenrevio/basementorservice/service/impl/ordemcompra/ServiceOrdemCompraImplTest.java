package com.fenrevio.basementorservice.service.impl.ordemcompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoEmpresa;
import com.fenrevio.basementor.model.vo.ConfiguracaoLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOCUsuValor;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.ItemOrdemCompra;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OrdemCompra;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J31 Purchase orders: an order is released on save by the value rule of its company (the user's
 * value range), taking the released or blocked status down to its items; a raised total takes the
 * approval back, and a company without a release configuration cannot save orders.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOrdemCompraImplTest {

    @Autowired
    ServiceOrdemCompraImpl service;

    Empresa empresa;
    Produto produto;

    private OrdemCompra ordem(Usuario usuario, double total) {
        OrdemCompra oc = new OrdemCompra();
        oc.setEmpresa(empresa);
        oc.setUsuario(usuario);
        oc.setDataEmissao(new Date());
        oc.setValorTotal(total);
        ItemOrdemCompra it = new ItemOrdemCompra();
        it.setProduto(produto);
        it.setQuantidadeTotal(1.0);
        it.setVrProduto(total);
        oc.getItemOrdemCompra().add(it);
        return oc;
    }

    private static StatusOrdemCompra status(short s) {
        StatusOrdemCompra st = new StatusOrdemCompra();
        st.setStatus(s);
        save(st);
        return st;
    }

    @Test
    void ordersAreReleasedByTheUsersValueRange() {
        empresa = FixturesSuprimentos.empresa();
        OpcoesContabeis opCtb = new OpcoesContabeis();
        opCtb.setGrupoEmpresa(empresa.getGrupoEmpresa());
        save(opCtb);
        produto = FixturesSuprimentos.produto(empresa, "Motor");
        Usuario ana = FixturesSuprimentos.usuario();
        Usuario bia = FixturesSuprimentos.usuario();
        StatusOrdemCompra bloqueada = status((short) 0);
        StatusOrdemCompra liberada = status((short) 1);
        ConfiguracaoLiberacaoOrdemCompra conf = new ConfiguracaoLiberacaoOrdemCompra();
        conf.setTipoLiberacaoOC((short) 1);
        conf.setStatusOCBloqueada(bloqueada);
        conf.setStatusOCLiberado(liberada);
        ConfiguracaoLiberacaoEmpresa confEmp = new ConfiguracaoLiberacaoEmpresa();
        confEmp.setConfLiberacaoOrdemCompra(conf);
        confEmp.setEmpresa(empresa);
        conf.getEmpresas().add(confEmp);
        ItemConfLibOCUsuValor faixa = new ItemConfLibOCUsuValor();
        faixa.setValorMinimo(0.0);
        faixa.setValorMaximo(1000.0);
        ItemConfLibOrdemCompraUsuario confAna = new ItemConfLibOrdemCompraUsuario();
        confAna.setConfLiberacaoOC(conf);
        confAna.setUsuario(ana);
        confAna.setItemConfLibOCValor(faixa);
        conf.getItemConfUsuario().add(confAna);
        save(faixa, conf, confEmp, confAna);

        OrdemCompra dentro = service.saveOrUpdate(ordem(ana, 800.0));
        assertEquals(Short.valueOf((short) 1), dentro.getLiberacaoOrdemCompra().getLiberado());
        assertEquals(liberada.getIdentificador(), dentro.getStatusOrdemCompra().getIdentificador());
        assertEquals(Short.valueOf((short) 1), dentro.getItemOrdemCompra().get(0).getFechado());
        assertEquals(Short.valueOf((short) 1), dentro.getLiberada());
        // no item has a fiscal model that makes financial titles
        assertTrue(dentro.getTitulos().isEmpty());

        OrdemCompra acima = service.saveOrUpdate(ordem(ana, 1500.0));
        assertEquals(Short.valueOf((short) 0), acima.getLiberacaoOrdemCompra().getLiberado());
        assertEquals(bloqueada.getIdentificador(), acima.getStatusOrdemCompra().getIdentificador());
        assertNull(acima.getLiberada());

        // a user without a value range cannot release; a raised total drops the approval
        OrdemCompra semFaixa = service.saveOrUpdate(ordem(bia, 100.0));
        assertEquals(Short.valueOf((short) 0), semFaixa.getLiberacaoOrdemCompra().getLiberado());
        dentro.setUsuario(bia);
        dentro.setValorTotal(900.0);
        dentro = service.saveOrUpdate(dentro);
        assertEquals(Short.valueOf((short) 0), dentro.getLiberacaoOrdemCompra().getLiberado());
        assertEquals(bloqueada.getIdentificador(), dentro.getStatusOrdemCompra().getIdentificador());

        Empresa semConfiguracao = FixturesSuprimentos.empresa();
        OpcoesContabeis opOutra = new OpcoesContabeis();
        opOutra.setGrupoEmpresa(semConfiguracao.getGrupoEmpresa());
        save(opOutra);
        empresa = semConfiguracao;
        RuntimeException ex = assertThrows(RuntimeException.class, () -> service.saveOrUpdate(ordem(ana, 10.0)));
        assertEquals("E.ERP.0274.001", ((ExceptionInvalidData) ex.getCause()).getErrorCode());
    }
}
