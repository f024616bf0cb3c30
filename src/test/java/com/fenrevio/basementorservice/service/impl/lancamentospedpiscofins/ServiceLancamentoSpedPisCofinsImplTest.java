/*
 * Exercises three parts of the F100 service. findIncidenciasTipo returns the PIS/COFINS situations
 * allowed for an operation indicator, calcularValorPisCofins fills the contribution values on a
 * DTO, and gerarLancOutrosCredF100 turns the settled receivables of a period into entries. Each
 * test builds its own data through FinFixtures, and the last test checks that delete on an entry
 * leaves the invoice and the item it points at.
 */
package com.fenrevio.basementorservice.service.impl.lancamentospedpiscofins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.spedpiscofins.EnumConstSpedContF100IndOperacao;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LancamentoSpedPisCofins;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TipoDoc;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.lancamentospedpiscofins.web.DTOLancamentoSpedPisCofins;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * SPED EFD-Contribuições F100: the PIS/COFINS situations an F100 entry may take follow its
 * operation indicator (revenue subject to the contribution: 01, 02, 03, 05; revenue not subject:
 * 04, 06, 07, 08, 09, 49, 99), and the entry's PIS and COFINS are its bases at their rates. The
 * settlements of the period whose document type asks for PIS/COFINS entries and have none yet each
 * give an entry at the type's rates. Deleting an entry taken from an own-invoice item leaves the
 * invoice item in place.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLancamentoSpedPisCofinsImplTest {

    @Autowired
    ServiceLancamentoSpedPisCofinsImpl serviceLancamento;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    private static IncidenciaPisCofins incidencia(String codigo) {
        IncidenciaPisCofins i = new IncidenciaPisCofins();
        i.setCodigo(codigo);
        return i;
    }

    /**
     * Reduces the situations to their ids, so results are compared by identity and not by list
     * order or size.
     */
    private static Set<Long> ids(List<IncidenciaPisCofins> l) {
        return l.stream().map(IncidenciaPisCofins::getIdentificador).collect(Collectors.toSet());
    }

    @Test
    void situationsOfTheOperationAndContributionValues() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        // Four situations, one per group the asserts expect: 01 and 05 subject, 07 not subject,
        // and 50 only under the acquisition indicator.
        IncidenciaPisCofins tributavel = incidencia("01");
        IncidenciaPisCofins st = incidencia("05");
        IncidenciaPisCofins isenta = incidencia("07");
        IncidenciaPisCofins credito = incidencia("50");
        fx.save(tributavel, st, isenta, credito);

        // Only whether these ids are in the result is checked, so any other situations the query
        // returns do not affect the test.
        Set<Long> sujeitas = ids(serviceLancamento.findIncidenciasTipo(EnumConstSpedContF100IndOperacao.OPERACAO_REP_REC_AUF_SUJ_PAG_1));
        assertTrue(sujeitas.contains(tributavel.getIdentificador()) && sujeitas.contains(st.getIdentificador()));
        assertFalse(sujeitas.contains(isenta.getIdentificador()) || sujeitas.contains(credito.getIdentificador()));
        Set<Long> naoSujeitas = ids(serviceLancamento.findIncidenciasTipo(EnumConstSpedContF100IndOperacao.OPERACAO_REP_REC_AUF__NAO_SUJ_PAG_2));
        assertTrue(naoSujeitas.contains(isenta.getIdentificador()));
        assertFalse(naoSujeitas.contains(tributavel.getIdentificador()));
        Set<Long> aquisicoes = ids(serviceLancamento.findIncidenciasTipo(EnumConstSpedContF100IndOperacao.OPERACAO_AQ_SUJ_INCIDENCIA_0));
        assertTrue(aquisicoes.contains(credito.getIdentificador()));
        assertFalse(aquisicoes.contains(tributavel.getIdentificador()));

        DTOLancamentoSpedPisCofins dto = new DTOLancamentoSpedPisCofins();
        dto.setVrBcPis(1000.0);
        dto.setAliqPis(1.65);
        dto.setVrBcCofins(800.0);
        dto.setAliqCofins(7.6);
        // Each value is base times rate divided by 100: 1000 × 1.65 / 100 = 16.5 for PIS and 800 ×
        // 7.6 / 100 = 60.8 for COFINS.
        serviceLancamento.calcularValorPisCofins(dto);
        assertEquals(16.5, dto.getVrPis(), 0.0001);
        assertEquals(60.8, dto.getVrCofins(), 0.0001);
    }

    @Test
    void settlementsOfThePeriodGiveF100Entries() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("GO");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        ContaValores conta = fx.contaValor(empresa, "001", "1234", fx.unico());
        CarteiraCobranca carteira = fx.carteira(empresa, conta, "123456", "17");
        TipoDoc tipo = new TipoDoc();
        // The type asks for PIS/COFINS entries and carries situation 01 with PIS at 0.65% and
        // COFINS at 4%, the rates the generated entries must use.
        tipo.setGerarLancamentoPisCofins((short) 1);
        tipo.setTipoTitulo((short) 2);
        tipo.setIncidenciaPisCofins(incidencia("01"));
        tipo.setAliquotaPis(0.65);
        tipo.setAliquotaCofins(4.0);
        // The situation is saved before the type that refers to it.
        fx.save(tipo.getIncidenciaPisCofins(), tipo);
        Date dia = Date.from(LocalDate.of(2024, 4, 10).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Two titles due on the same day are each settled into the account on that day, so both
        // fall inside the one-day period queried below.
        for (double valor : new double[]{1000.0, 250.0}) {
            Titulo t = fx.tituloReceber(empresa, cliente, carteira, valor, dia);
            t.setTipoDoc(tipo);
            fx.save(t);
            fx.baixa(t, conta, dia);
        }

        // The period starts and ends on dia, and default OpcoesImpostos are used.
        List<LancamentoSpedPisCofins> f100 = serviceLancamento.gerarLancOutrosCredF100(dia, dia, empresa, empresa.getGrupoEmpresa(), new OpcoesImpostos());

        assertEquals(2, f100.size());
        // The entry is picked by its operation value, not by its position, so the order of the
        // result does not matter.
        LancamentoSpedPisCofins mil = f100.stream().filter(l -> l.getVrOper() == 1000.0).findFirst().orElseThrow();
        // 1000 × 0.65% = 6.5 for PIS and 1000 × 4% = 40.0 for COFINS.
        assertEquals(6.5, mil.getVrPis(), 0.001);
        assertEquals(40.0, mil.getVrCofins(), 0.001);
        assertEquals((short) 1, mil.getIndOper());
    }

    @Test
    void deletingAnEntryKeepsTheInvoiceItemItCameFrom() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        NotaFiscalPropria nota = new NotaFiscalPropria();
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setNotaFiscalPropria(nota);
        // The item is linked to the note and also added to the note's collection, so the note's
        // item count can be checked after the delete.
        nota.getItensNotaPropria().add(item);
        LancamentoSpedPisCofins lanc = new LancamentoSpedPisCofins();
        lanc.setItemNotaOrigemProp(item);
        lanc.setVrOper(100.0);
        // Note, item and entry are saved in that order, so each one is saved after the entity it
        // refers to.
        fx.save(nota, item, lanc);

        serviceLancamento.delete(lanc);

        // Item and note are reloaded inside fx.tx through the current session, so the checks read
        // stored data and not the objects built above.
        assertNotNull(fx.tx(() -> sessionFactory.getCurrentSession().get(ItemNotaFiscalPropria.class, item.getIdentificador())));
        // One item must remain: the one the deleted entry came from.
        assertEquals(1, fx.tx(() -> sessionFactory.getCurrentSession().get(NotaFiscalPropria.class, nota.getIdentificador()).getItensNotaPropria().size()));
    }
}
