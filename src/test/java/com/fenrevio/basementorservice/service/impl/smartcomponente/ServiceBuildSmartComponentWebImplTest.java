/*
 * Drives smart components from source to result. compileSmartComponentCode turns base64 source
 * into bytecode. componente() saves that bytecode with its class name, kind and one String
 * parameter, PREFIXO. The web, build and preference services then run the component or read its
 * profiles. Results come back as BaseSmartComponenteResult, either through a TaskAsync future or
 * directly, and saved profiles are read back to check the text they keep. Every row a test creates
 * carries a unique prefix, so counts over the shared database see only that test's data.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.session;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentParams;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultString;
import com.fenrevio.basementorservice.service.impl.smartcomponentpref.ServiceSmartComponentPrefImpl;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.touchvomodel.vo.smartcomponent.web.DTOSmartComponentPrefResID;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Smart components: the source of a component is compiled at run time, stored, and executed
 * as an asynchronous task that reads the database with the parameters given (saved as a profile);
 * an importer reads the text it is given under a named profile; a component of another kind, code
 * that does not compile and bytes that are no class are refused.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildSmartComponentWebImplTest {

    /**
     * Source compiled at run time. It counts Cidade rows whose description starts with the PREFIXO
     * parameter, returns the count as text and declares itself an execution component.
     */
    static final String FONTE = "package teste.sc;\n"
            + "import com.fenrevio.basementor.constants.enums.smartcomponente.EnumConstSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponente;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultString;\n"
            + "public class ContaCidades extends BaseSmartComponente {\n"
            + "    public BaseSmartComponenteResult processData() {\n"
            + "        Object total = firstResult(queryHql(\"select count(c) from Cidade c where c.descricao like :p\")\n"
            + "                .setParameter(\"p\", getParamAsObject(\"PREFIXO\", String.class) + \"%\"));\n"
            + "        return new BaseSmartComponenteResult(new SCResultString(\"cidades=\" + total));\n"
            + "    }\n"
            + "    public EnumConstSmartComponente getTipoSmartComponent() {\n"
            + "        return EnumConstSmartComponente.SMART_COMPONENTS_EXECUCAO;\n"
            + "    }\n"
            + "}\n";

    /**
     * Importer source. processData configures the base importer with the Cidade service, a generic
     * validator, the DTO class and the CSV format, then leaves the reading of the text to the base
     * class.
     */
    static final String IMPORTADOR = "package teste.sc;\n"
            + "import com.fenrevio.basementor.model.vo.Cidade;\n"
            + "import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;\n"
            + "import com.fenrevio.basementorservice.service.impl.smartcomponente.*;\n"
            + "import com.fenrevio.basementortools.tools.excel.model.ExcelType;\n"
            + "import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;\n"
            + "import com.fenrevio.touchvomodel.vo.cidade.web.DTOCidade;\n"
            + "public class ImportaCidades extends BaseSmartCompImpDados<Cidade, DTOCidade, Long> {\n"
            + "    public BaseSmartComponenteResult processData() throws com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI {\n"
            + "        configure(getBean(ServiceCidadeImpl.class), new ValidGenericEntitiesImpl<Cidade>(), null, DTOCidade.class, ExcelType.CSV);\n"
            + "        return super.processData();\n"
            + "    }\n"
            + "}\n";

    @Autowired
    ServiceSmartComponentImpl serviceSmartComponent;

    @Autowired
    ServiceBuildSmartComponentWebImpl serviceWeb;

    @Autowired
    ServiceBuildSmartComponentImpl serviceBuild;

    @Autowired
    ServiceSmartComponentPrefImpl servicePref;

    /**
     * Uses the counting component's class name when none is given.
     */
    SmartComponent componente(String tipo, String bytecode) {
        return componente(tipo, "teste.sc.ContaCidades", bytecode);
    }

    /**
     * Each component gets a unique description and exactly one parameter, PREFIXO of type String.
     * The parameter is linked back to the component, so both sides of the association are set
     * before saving.
     */
    SmartComponent componente(String tipo, String classe, String bytecode) {
        SmartComponent sc = new SmartComponent();
        sc.setDescricao("Conta cidades " + unico());
        sc.setPacoteClasse(classe);
        sc.setClassBytecode(bytecode);
        sc.setTipoComponente(tipo);
        SmartComponentParams param = new SmartComponentParams();
        param.setChaveParametro("PREFIXO");
        param.setClasseParametro("java.lang.String");
        param.setSmartComponente(sc);
        sc.getParametros().add(param);
        return serviceSmartComponent.saveOrUpdate(sc);
    }

    @Test
    void compiledComponentRunsAsATask() throws Exception {
        // Source goes in as base64, and the compiled bytecode comes back as a string that is
        // stored on the component.
        String bytecode = serviceSmartComponent.compileSmartComponentCode("teste.sc.ContaCidades", ToolBase64.encodeBase64(FONTE));
        SmartComponent sc = componente(EnumConstSmartComponente.SMART_COMPONENTS_EXECUCAO.getValue(), bytecode);
        String prefixo = "SC" + unico();
        // Three cities with the unique prefix, so the component must answer cidades=3.
        for (int i = 0; i < 3; i++) {
            Cidade c = new Cidade();
            c.setDescricao(prefixo + " " + i);
            save(c);
        }
        DefaultBIParamsMap<String, Object> params = new DefaultBIParamsMap<>();
        params.put("PREFIXO", prefixo);
        DTOSmartComponentPrefResID perfil = new DTOSmartComponentPrefResID();
        perfil.setDescricao("Perfil " + prefixo);

        // The profile description given here is the name the parameters are saved under, which the
        // preference lookup below uses.
        TaskCreator.TaskAsync<BaseSmartComponenteResult> task = serviceWeb.executeSmartComponentAsync(sc.getIdentificador(), perfil, params);
        // Waits at most 60 seconds. A timeout or a failure inside the task surfaces as an
        // exception and fails the test.
        BaseSmartComponenteResult res = task.getCompletableFuture().get(60, TimeUnit.SECONDS);
        assertEquals("cidades=3", ((SCResultString) res.getResult()).getResultStr());
        assertNotNull(task.getTaskProgress());

        SmartComponentPref salvo = servicePref.get("Perfil " + prefixo, sc.getIdentificador());
        // The stored parameters are text, and they contain the prefix value that was passed in.
        assertTrue(salvo.getParametros().contains(prefixo));
        // The stored profile runs the component again with its parameters.
        BaseSmartComponenteResult porPerfil = serviceBuild.executeSmartComponentPref(salvo.getIdentificador(), null, new TaskCreator.TaskProgress());
        assertEquals("cidades=3", ((SCResultString) porPerfil.getResult()).getResultStr());
    }

    @Test
    void importerReadsTextUnderNamedProfile() throws Exception {
        String bytecode = serviceSmartComponent.compileSmartComponentCode("teste.sc.ImportaCidades", ToolBase64.encodeBase64(IMPORTADOR));
        SmartComponent sc = componente(EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue(), "teste.sc.ImportaCidades", bytecode);
        String prefixo = "IMP" + unico();
        // A header plus 12 data rows separated by semicolons. Each row builds its description and
        // code from the prefix: with prefix IMP42, the first row is IMP42 cidade importada
        // 0;IMP420.
        StringBuilder csv = new StringBuilder("descricao;codIbgeCompleto\n");
        for (int i = 0; i < 12; i++) {
            csv.append(prefixo).append(" cidade importada ").append(i).append(';').append(prefixo).append(i).append('\n');
        }
        DTOSmartComponentPrefResID perfil = new DTOSmartComponentPrefResID();
        perfil.setDescricao("Importação " + prefixo);

        // The text goes in base64. The profile saved under its description keeps the imported
        // text, so the last row's description is found in it.
        BaseSmartComponenteResult res = serviceWeb.importDataByIdSmartComp(sc.getIdentificador(), perfil, ToolBase64.encodeBase64(csv.toString()), null);
        assertTrue(res.getStatus().isOk());
        // An HQL count yields a Long, hence 12L. The prefix limits the count to this test's rows.
        assertEquals(12L, tx(() -> session().createQuery("select count(c) from Cidade c where c.descricao like :p").setParameter("p", prefixo + "%").uniqueResult()));
        assertTrue(servicePref.get("Importação " + prefixo, sc.getIdentificador()).getParametros().contains(prefixo + " cidade importada 11"));
    }

    @Test
    void wrongKindBadSourceAndBadBytesAreRefused() throws Exception {
        String bytecode = serviceSmartComponent.compileSmartComponentCode("teste.sc.ContaCidades", ToolBase64.encodeBase64(FONTE));
        // The counting source is saved with the importer kind, so the kind stored on the component
        // does not match what execution expects.
        SmartComponent importacao = componente(EnumConstSmartComponente.SMART_COMPONENTS_IMPORTACAO_DADOS.getValue(), bytecode);
        TaskCreator.TaskAsync<BaseSmartComponenteResult> task = serviceWeb.executeSmartComponentAsync(importacao.getIdentificador(), new DTOSmartComponentPrefResID(), null);
        // The refusal happens inside the task, so it reaches the caller wrapped in an
        // ExecutionException, and the error code is on its cause.
        ExecutionException ex = assertThrows(ExecutionException.class, () -> task.getCompletableFuture().get(60, TimeUnit.SECONDS));
        assertEquals("E.ERP.1947.002", ((ExceptionRuntimeBase) ex.getCause()).getErrorCode());

        // Source with a syntax error fails at compile time with ExceptionInvalidState.
        assertThrows(ExceptionInvalidState.class, () -> serviceSmartComponent.compileSmartComponentCode("teste.sc.Quebrado",
                ToolBase64.encodeBase64("package teste.sc; public class Quebrado { int x = ; }")));

        // These are valid base64 bytes but not a class file. Saving succeeds, and the failure
        // comes only when execution tries to use the bytes.
        SmartComponent semClasse = componente(EnumConstSmartComponente.SMART_COMPONENTS_EXECUCAO.getValue(), ToolBase64.encodeBase64("não é uma classe"));
        assertThrows(ExceptionBuildBI.class, () -> serviceBuild.executeSmartComponent(semClasse.getIdentificador(), new DefaultBIParamsMap<>(), new TaskCreator.TaskProgress()));
    }

    @Test
    void concatAndSumKeepsDecimalsOfLaterRows() {
        // A total that is whole in the first row and decimal in a later one keeps the decimals.
        List<Map> ret = BaseSmartComponente.concatAndSumMaps(List.<Map>of(Map.of("cliente", "A", "total", 10)),
                List.<Map>of(Map.of("cliente", "A", "total", 2.5)), new String[]{"cliente"}, new String[]{"total"});
        // 10 from the first list plus 2.5 from the second, summed for the same cliente key, gives
        // 12.5. The delta allows for floating-point rounding.
        assertEquals(12.5, ((Number) ret.get(0).get("total")).doubleValue(), 0.0001);
    }
}
