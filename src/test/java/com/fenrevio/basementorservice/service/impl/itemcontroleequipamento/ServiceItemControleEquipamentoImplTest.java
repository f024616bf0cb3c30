/*
 * Tests the listing of a collaborator's equipment whose due date has passed by a given date, where
 * each chain of replacements counts only through its newest item. One delivery control is saved
 * through the DAO in its own transaction and reloaded in another. Four items are then saved
 * through the service with due dates relative to now, one of them replacing another through
 * itemAnterior. buscarEquipamentosVencidos is asked once with today and once with eight days ago.
 */
package com.fenrevio.basementorservice.service.impl.itemcontroleequipamento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ControleEntregaEquipamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemControleEquipamento;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.dao.impl.DaoControleEntregaEquipamentoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * PPE delivery control: the equipment of a collaborator due by the delivery date is listed,
 * each item in its latest version only (an item replaced by a newer one is left out).
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceItemControleEquipamentoImplTest {

    @Autowired
    ServiceItemControleEquipamentoImpl serviceItem;

    @Autowired
    DaoControleEntregaEquipamentoImpl daoControle;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Returns now shifted by d whole days of 86,400,000 ms each; dias(-10) is ten days ago. The
     * long literal makes the product long, so that 30 days, or 2,592,000,000 ms, does not overflow
     * int.
     */
    static Date dias(int d) {
        return new Date(System.currentTimeMillis() + d * 86_400_000L);
    }

    /**
     * Builds an unsaved item of quantity 1 on control c. A non-null anterior marks the new item as
     * the replacement of that one.
     */
    static ItemControleEquipamento item(ControleEntregaEquipamento c, Date vencimento, ItemControleEquipamento anterior) {
        ItemControleEquipamento i = new ItemControleEquipamento();
        i.setControleEntregaEquipamento(c);
        i.setQuantidade(1.0);
        i.setDataVencimento(vencimento);
        i.setItemAnterior(anterior);
        return i;
    }

    @Test
    void dueEquipmentInItsLatestVersion() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2000.0, dias(-400));
        ControleEntregaEquipamento entrega = new ControleEntregaEquipamento();
        entrega.setColaborador(c);
        entrega.setEmpresa(empresa);
        entrega.setDataEntrega(dias(-300));
        entrega.setDataCadastro(dias(-300));
        // The id is returned from inside the transaction, and the control is reloaded in a second
        // one, so the items below point at the persisted entity.
        Long idEntrega = new TransactionTemplate(transactionManager).execute(s -> daoControle.saveOrUpdate(entrega).getIdentificador());

        ControleEntregaEquipamento salva = new TransactionTemplate(transactionManager).execute(s -> daoControle.get(idEntrega));
        // Due ten days ago and with no successor, so it is listed.
        ItemControleEquipamento vencido = serviceItem.saveOrUpdate(item(salva, dias(-10), null));
        // Due twenty days ago, but the next item replaces it, so it is left out although its date
        // has passed.
        ItemControleEquipamento substituido = serviceItem.saveOrUpdate(item(salva, dias(-20), null));
        ItemControleEquipamento substituto = serviceItem.saveOrUpdate(item(salva, dias(-5), substituido));
        // Due thirty days from now, so it is not yet due today.
        serviceItem.saveOrUpdate(item(salva, dias(30), null));

        // The reference date is now, so an item due five days ago counts as due.
        List<ItemControleEquipamento> r = serviceItem.buscarEquipamentosVencidos(c.getIdentificador(), empresa.getIdentificador(), new Date());
        Set<Long> ids = r.stream().map(ItemControleEquipamento::getIdentificador).collect(Collectors.toSet());
        // The expected set is the plain overdue item and the replacement; the replaced item and
        // the future item are excluded.
        assertEquals(Set.of(vencido.getIdentificador(), substituto.getIdentificador()), ids);
        // by an earlier date only the oldest is due
        assertEquals(1, serviceItem.buscarEquipamentosVencidos(c.getIdentificador(), empresa.getIdentificador(), dias(-8)).size());
    }
}
