/*
 * Checks that the overdue search by periodic routine leaves out the items of a person whose
 * collaborator record has a dismissal date. An exam tied to one function is saved together with
 * two people, an active and a dismissed collaborator of that function, and one overdue item for
 * each. The search must return only the active person's item.
 */
package com.fenrevio.basementorservice.service.impl.manutencaorotinasperiodicaspessoas;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.ItemControleExamesFuncao;
import com.fenrevio.basementor.model.vo.ItemManutencaoRotinasPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Periodic routines of people: the overdue items that the batch search by function lists, read
 * from DaoManutencaoRotinasPeriodicasPessoasImpl.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceManutencaoRotinasPeriodicasPessoasImplTest {

    /**
     * One day in milliseconds.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceManutencaoRotinasPeriodicasPessoasImpl service;

    @Test
    void overdueItemOfADismissedCollaboratorIsNotListed() {
        Funcao funcao = new Funcao();
        funcao.setDescricao("Soldador " + FixturesSuprimentos.unico());
        ExamePeriodo exame = new ExamePeriodo();
        exame.setDescricao("Audiometria " + FixturesSuprimentos.unico());
        exame.setNrOcorrencia(5L);
        ItemControleExamesFuncao ef = new ItemControleExamesFuncao();
        ef.setRotinaPeriodica(exame);
        ef.setFuncao(funcao);
        // The function link is added to the exam's own list as well as pointing to the exam, so
        // both sides of the relation agree when saved.
        exame.getFuncoes().add(ef);
        Pessoa ativa = FixturesSuprimentos.pessoa("Ativo");
        Pessoa demitida = FixturesSuprimentos.pessoa("Demitido");
        // Ten days in the past, earlier than the reference date passed to the search, so both
        // items are overdue.
        Date vencido = new Date(System.currentTimeMillis() - 10 * DIA);
        ItemManutencaoRotinasPessoas itemAtiva = item(exame, ativa, vencido);
        // The dismissed collaborator still has ativo 1 and differs only by its dismissal date. The
        // exclusion must therefore come from the dismissal date, not the active flag.
        save(funcao, exame, ativa, demitida, colaborador(ativa, funcao, null), colaborador(demitida, funcao, vencido),
                itemAtiva, item(exame, demitida, vencido));

        // The service returns a raw List, so the element is cast to the item type before its
        // identifier is compared.
        List vencidos = service.pesquisarRotinasPeriodicasManutencaoFuncaoVencida(exame, new Date(), null);
        assertEquals(1, vencidos.size());
        assertEquals(itemAtiva.getIdentificador(), ((ItemManutencaoRotinasPessoas) vencidos.get(0)).getIdentificador());
    }

    private static Colaborador colaborador(Pessoa pessoa, Funcao funcao, Date demissao) {
        Colaborador c = new Colaborador();
        c.setPessoa(pessoa);
        c.setFuncao(funcao);
        // Always 1, whether or not a dismissal date is given.
        c.setAtivo((short) 1);
        c.setDataDemissao(demissao);
        return c;
    }

    private static ItemManutencaoRotinasPessoas item(ExamePeriodo exame, Pessoa pessoa, Date vencimento) {
        ItemManutencaoRotinasPessoas i = new ItemManutencaoRotinasPessoas();
        i.setRotina(exame);
        i.setPessoa(pessoa);
        i.setDataVencimento(vencimento);
        return i;
    }
}
