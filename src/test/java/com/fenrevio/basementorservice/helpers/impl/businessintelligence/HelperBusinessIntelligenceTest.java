/*
 * Runs the BI helper against a real database. buildHQL turns a model class name and selected
 * attribute nodes into an HQL select, and the test appends a where clause on the root alias. The
 * returned row must carry each node's value in the order the nodes were given. A second test
 * round-trips output formats: a preference serialised from one selection is applied to a fresh
 * detail, and its saved choice must replace the fresh one.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.CheckNodeBI;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClasseModeloBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * BI helper: the HQL built from the selected fields of a model class runs on the database and
 * gives each field its own column; a saved preference brings back its output format.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperBusinessIntelligenceTest {

    @Autowired
    HelperBusinessIntelligence helper;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Each node pairs the dotted path that leads to the attribute, ending in a dot, with the
     * attribute's own name.
     */
    private static CheckNodeBI node(String path, String atributo) {
        CheckNodeBI n = new CheckNodeBI();
        n.setFullPathAtributo(path);
        n.setAtributo(atributo);
        return n;
    }

    @Test
    void fieldsReachedThroughParentsOfTheSameName() {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("ES");
        Pessoa dona = fx.pessoa("Empresa", fx.cnpjUnico(), cidade);
        // Only the owner's address gets this CEP, so the two columns can be told apart; the
        // client's address keeps the CEP the fixtures gave it.
        dona.getEndereco().setCep("29000000");
        fx.save(dona.getEndereco());
        Empresa empresa = fx.empresa(dona);
        Pessoa cliente = fx.pessoa("Cliente", fx.cnpjUnico(), cidade);
        Titulo titulo = fx.tituloReceber(empresa, cliente, null, 10.0, new Date());

        ClasseModeloBI modelo = new ClasseModeloBI();
        modelo.setClasse(Titulo.class.getName());
        // The title's person and the company's person both lead to an address.
        String hql = helper.buildHQL(modelo, List.of(node("pessoa.endereco.", "cep"), node("empresa.pessoa.endereco.", "cep")))
                + " where tit.identificador = :id";

        // The where clause relies on buildHQL aliasing the Titulo root as tit. The query runs
        // inside a fixture transaction because it uses the current session.
        Object row = fx.tx(() -> sessionFactory.getCurrentSession().createQuery(hql).setParameter("id", titulo.getIdentificador()).uniqueResult());
        // Two attributes both named cep must come back as two separate columns in node order, the
        // title's person first and the company's person second.
        assertArrayEquals(new Object[]{"89000000", "29000000"}, (Object[]) row);
    }

    private static DTOBusinessIntelligenceDet comFormatos(int selecionado) {
        DTOBusinessIntelligenceDet det = new DTOBusinessIntelligenceDet();
        // Creates format types 1 and 2, and only the type passed in is marked selected with 1.
        for (short tipo = 1; tipo <= 2; tipo++) {
            DTOBusinessIntelligenceDet.DTOFormatoGeracao f = new DTOBusinessIntelligenceDet.DTOFormatoGeracao();
            f.setTipo(tipo);
            f.setSelecionado((short) (tipo == selecionado ? 1 : 0));
            det.getFormatosGeracao().add(f);
        }
        return det;
    }

    @Test
    void savedOutputFormatIsRestored() throws Exception {
        BusinessIntelligencePref pref = new BusinessIntelligencePref();
        pref.setDadosUtilizados(helper.buildToObjectPreferences(comFormatos(2)));

        // The fresh detail has type 1 selected and the preference holds type 2, so the result [0,
        // 1] shows that the saved selection wins.
        DTOBusinessIntelligenceDet det = helper.buildToObjectPreferences(comFormatos(1), pref);

        assertEquals(List.of((short) 0, (short) 1), det.getFormatosGeracao().stream().map(DTOBusinessIntelligenceDet.DTOFormatoGeracao::getSelecionado).toList());
    }
}
