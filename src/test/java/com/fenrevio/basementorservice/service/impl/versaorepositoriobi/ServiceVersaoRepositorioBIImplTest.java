/*
 * Checks two behaviours of ServiceVersaoRepositorioBIImpl inside the Spring context built from
 * SpringConfig. A lookup by a serial that was never saved fails with error code E.ERP.0747.019. A
 * request for a private BI succeeds for a user whose company matches a client linked to the import
 * by CNPJ base. The second test builds the whole graph in memory (company person, user, import
 * with its linked client, repository and one version) and persists it through FixturesGestao.save
 * before calling the service.
 */
package com.fenrevio.basementorservice.service.impl.versaorepositoriobi;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBITipoPublicidade;
import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementor.model.vo.ImportacaoBiCliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.RepositorioBi;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOSolicitacaoBI;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BI repository versions: asking for a version that is not in the repository is reported as not
 * found; a user of the company a private BI is linked to may request it.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceVersaoRepositorioBIImplTest {

    @Autowired
    ServiceVersaoRepositorioBIImpl service;

    @Test
    void missingVersionBySerialIsReportedNotFound() {
        // The suffix from unico() gives a serial that no earlier run can have saved, so the lookup
        // has no version to find.
        String serial = "BI" + unico();
        assertEquals("E.ERP.0747.019", assertThrows(ExceptionInvalidData.class,
                () -> service.getVersaoBI(serial, 1L, 1L)).getErrorCode());
    }

    @Test
    void userOfTheLinkedCompanyRequestsPrivateBI() throws Exception {
        Pessoa empresa = FixturesGestao.pessoa("Empresa " + unico(), FixturesGestao.cnpj());
        UsuarioBasico usuario = new UsuarioBasico();
        usuario.setPessoa(empresa);
        usuario.setAtivo((short) 1);
        ImportacaoBi imp = new ImportacaoBi();
        imp.setSerialLocalBI("BI" + unico());
        imp.setTipoRepositorioBI(EnumConstTipoRepositorioBI.BI.getValue());
        imp.setTipoPublicidadeBI(EnumConstBITipoPublicidade.BI_PRIVADO.getValue());
        ImportacaoBiCliente cliente = new ImportacaoBiCliente();
        cliente.setImportacaoBi(imp);
        // The link holds only the base of the CNPJ, derived by ValidadeCPFCNPJ from the same CNPJ
        // the user's company has, so the link and the user refer to one company.
        cliente.setBaseCNPJ(ValidadeCPFCNPJ.getBaseCNPJ(empresa.getComplemento().getCnpj()));
        // Both sides of the association are set: the client points at its import and the import's
        // list holds the client.
        imp.getClientesVinculados().add(cliente);
        RepositorioBi rep = new RepositorioBi();
        rep.setImportacaoBi(imp);
        rep.setNumeroVersao(1L);
        VersaoRepositorioBI versao = new VersaoRepositorioBI();
        versao.setRepositorioBI(rep);
        versao.setNumeroVersao(2L);
        versao.setConteudoBI("<bi/>".getBytes());
        // As with the client, the version points at its repository and the repository's list holds
        // the version.
        rep.getVersaosRepositorioBI().add(versao);
        // Each entity comes before those that refer to it: the user refers to the company, and the
        // repository refers to the import.
        save(empresa, usuario, imp, rep);

        // The 1L and 2L match the numbers set on the repository and on its version, and the type
        // matches the one set on the import.
        DTOSolicitacaoBI dto = service.getDTOSolicitacaoBI(imp.getSerialLocalBI(), 1L, 2L, EnumConstTipoRepositorioBI.BI.getValue(), usuario);
        // The DTO reports the full CNPJ of the requesting user's company, not the base stored on
        // the client link.
        assertEquals(empresa.getComplemento().getCnpj(), dto.getCnpjEmpresa());
    }
}
