/*
 * Checks ServicePessoaImpl against the real Spring context in three ways. Persons are imported
 * with SCompCriacaoPessoa.criarESalvarPessoa from PessoaImport and EnderecoImport records and then
 * found by CPF/CNPJ and by state registration. Document formats are normalised on saveOrUpdate. An
 * update records the old values in LogPessoa, and deactivation is refused while the person's
 * Cliente is active. Reads of saved persons run inside TransactionTemplate blocks so that nested
 * address, complement and e-mail data can be navigated.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpLogPessoa;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cliente.SCompCriacaoCliente;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.logpessoa.ServiceLogPessoaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.TDate;

import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Register and maintain persons (Pessoa): import through SCompCriacaoPessoa, look-ups by
 * CPF/CNPJ, the document formats kept on save, the change log on update and the refusal to
 * deactivate a person whose client is active.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePessoaImplTest {

    @Autowired
    ServicePessoaImpl servicePessoa;

    @Autowired
    SCompCriacaoPessoa sCompCriacaoPessoa;

    @Autowired
    ServiceLogPessoaImpl serviceLogPessoa;

    @Autowired
    SCompCriacaoCliente sCompCriacaoCliente;

    @Autowired
    ServiceClienteImpl serviceCliente;

    /**
     * Used to open the transactions in which saved persons are read back.
     */
    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void importedPersonIsSavedAndFoundByDocument() {
        Cidade cidade = DadosTeste.cidade("Cidade importada", "RS");
        String cnpj = DadosTeste.cnpj();
        String ie = DadosTeste.unico(9);
        SCompCriacaoPessoa.EnderecoImport end = new SCompCriacaoPessoa.EnderecoImport("Rua Um", "12", null, "Centro",
                cidade.getCodIbgeCompleto(), "ignorado", null, null, "90010000", "RS");
        Pessoa salva = sCompCriacaoPessoa.criarESalvarPessoa(new SCompCriacaoPessoa.PessoaImport(cnpj, ie.substring(0, 3) + "." + ie.substring(3), "Razao " + cnpj,
                "Fantasia", "5133330000", end, "contato" + cnpj + "@teste.com"));
        assertNotNull(salva.getIdentificador());

        // executeWithoutResult runs the lambda in one transaction and commits it when the lambda
        // returns.
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
            Pessoa lida = servicePessoa.getByCPFCNPJ(cnpj);
            assertEquals(salva.getIdentificador(), lida.getIdentificador());
            assertEquals("Razao " + cnpj, lida.getNome());
            assertEquals(cidade.getIdentificador(), lida.getEndereco().getCidade().getIdentificador());
            // the state registration is kept as digits only
            assertEquals(ie, lida.getComplemento().getInscEst());
            assertEquals(1, lida.getComplemento().getEmails().size());
            // The state is given in lower case as rs and the registration is still found, so the
            // UF match does not depend on case.
            assertEquals(salva.getIdentificador(), servicePessoa.getByInscricaoEstadualUf(ie, "rs").getIdentificador());
        });

        // a second import of the same document reuses the active person and keeps its trade name
        Pessoa denovo = sCompCriacaoPessoa.criarESalvarPessoa(new SCompCriacaoPessoa.PessoaImport(cnpj, ie, "Outra razao",
                "Outra fantasia", null, end, "contato" + cnpj + "@teste.com"));
        // Importing the same CNPJ again returns the existing person instead of saving a new one.
        assertEquals(salva.getIdentificador(), denovo.getIdentificador());
        // The trade name from the first import survives, even though the second import sends Outra
        // fantasia.
        assertEquals("Fantasia", denovo.getNomeFantasia());
    }

    @Test
    void documentsAreStoredInOneFormat() throws Exception {
        Cidade cidade = DadosTeste.cidade("Cidade documentos", "RS");
        // Ten digits, one short of a CPF. For example, 1234567890 must be stored as 01234567890.
        String cpf = DadosTeste.unico(10);
        Pessoa p = DadosTeste.novaPessoa("Pessoa cpf", cpf, cidade);
        // A state registration mixed with text and separators. Only its digits, 123, are expected
        // after the save.
        p.getComplemento().setInscEst("ISENTO 12-3");
        p = servicePessoa.saveOrUpdate(p);
        Long id = p.getIdentificador();
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
            Pessoa lida = servicePessoa.get(id);
            // a CPF typed without its leading zero is padded to 11 digits
            assertEquals("0" + cpf, lida.getComplemento().getCnpj());
            assertEquals("123", lida.getComplemento().getInscEst());
            // A person whose city is in RS is not marked as foreign (0). The city in state EX at
            // 290 gives 1.
            assertEquals((short) 0, lida.getComplemento().getPessoaEstrangeira());
        });
        // The map is filled from the stored CPF. With cpf 1234567890, carteiraProfissional is
        // 0123456 (the first 7 digits of the padded value) and serieCarteiraProfissional is 7890
        // (the last 4 digits).
        HashMap carteira = servicePessoa.preencherCartiraComCpf(id);
        assertEquals(("0" + cpf).substring(0, 7), carteira.get("carteiraProfissional"));
        assertEquals(cpf.substring(cpf.length() - 4), carteira.get("serieCarteiraProfissional"));

        Pessoa estrangeira = servicePessoa.saveOrUpdate(DadosTeste.novaPessoa("Estrangeira", DadosTeste.cnpj(), DadosTeste.cidade("Exterior", "EX")));
        assertEquals((short) 1, estrangeira.getComplemento().getPessoaEstrangeira());
        // A blank document gives false.
        assertFalse(servicePessoa.avisarUsuarioCpfDuplicado("  "));
    }

    @Test
    void updateLogsTheOldValuesAndDeactivationIsRefusedWhileAClientIsActive() {
        Cidade cidade = DadosTeste.cidade("Cidade log", "RS");
        Empresa empresa = DadosTeste.empresa(cidade);
        // The saved fixture person's address number is 100, as the log check at 312 shows.
        Pessoa p = DadosTeste.pessoa("Nome antigo", cidade);
        Long id = p.getIdentificador();

        // A reloaded copy is edited and saved, so the service can compare the new values with the
        // stored row.
        Pessoa alterada = DadosTeste.carregarPessoa(id);
        alterada.setNome("Nome novo");
        alterada.getEndereco().setNumero("200");
        servicePessoa.saveOrUpdate(alterada);

        // Logs are looked up by today's date with the time part removed.
        Date hoje = TDate.dataSemHora(new Date());
        new TransactionTemplate(transactionManager).executeWithoutResult(s -> {
            Pessoa lida = servicePessoa.get(id);
            LogPessoa nome = serviceLogPessoa.getLog(lida, EnumConstSpedFiscalTpLogPessoa.NOME_PESSOA, hoje);
            assertEquals("Nome antigo", nome.getConteudoAnterior());
            assertEquals("100", serviceLogPessoa.getLog(lida, EnumConstSpedFiscalTpLogPessoa.NUMERO, hoje).getConteudoAnterior());
            // The neighbourhood was not changed, so no log entry exists for it: only changed
            // fields are logged.
            assertNull(serviceLogPessoa.getLog(lida, EnumConstSpedFiscalTpLogPessoa.BAIRRO, hoje));
        });

        // An active client is created for the person and saved before the deactivation attempt.
        Cliente cliente = sCompCriacaoCliente.criarCliente(alterada, empresa);
        cliente.setAtivo((short) 1);
        serviceCliente.saveOrUpdate(cliente);
        alterada.setAtivo((short) 0);
        // Saving the person as inactive fails with error code E.ERP.0047.001.
        ExceptionRuntimeBase ex = assertThrows(ExceptionRuntimeBase.class, () -> servicePessoa.saveOrUpdate(alterada));
        assertEquals("E.ERP.0047.001", ex.getErrorCode());
        // The refused save leaves the person active, so the lookup for active persons still finds
        // it.
        assertNotNull(servicePessoa.getByCPFCNPJAtiva(alterada.getComplemento().getCnpj()));
    }
}
