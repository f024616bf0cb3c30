/*
 * Routes update, listing, archive and unarchive requests for stored BI documents and smart
 * components. The choice between the two depends on the repository type enum, or, for the bulk
 * update, on two yes/no flags. Each call builds a new AtualizadorBI or AtualizadorSmartComponent
 * from the injected services, so no updater state is kept from one call to the next.
 * Single-document updates first check that the incoming DTO holds exactly one repository with
 * exactly one version, and only then load the local record. Archive and unarchive stamp the change
 * with the current MENTOR_BD system version code read by getCodigoVersao.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.businessintelligence.atualizador.auxiliar.AtualizadorBI;
import com.fenrevio.basementorservice.components.businessintelligence.atualizador.auxiliar.AtualizadorSmartComponent;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceUpdates;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class CompAtualizacaoBusinessIntelligence extends BaseMethods {

    @Autowired
    private ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;
    @Autowired
    private ServiceSmartComponentImpl serviceSmartComponent;
    @Autowired
    private ServiceVersaoVersoesImpl serviceVersaoVersoes;
    @Autowired
    private ServiceNodoImpl serviceNodo;
    @Autowired
    private ServiceFormatoGeracaoBIImpl serviceFormatoGeracao;

    /**
     * The two flags are independent: both set runs the BI update first and then the smart
     * component update, and a null or negative flag skips its kind. An exception from the BI
     * update stops the method before the smart component update starts.
     */
    public void atualizarDocumentos(EnumConstantsMentorSimNao atualizarBIs, EnumConstantsMentorSimNao atualizarSMs, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        if (TMethods.isNotNull(atualizarBIs) && TMethods.isAffirmative(atualizarBIs.getValue())) {
            new AtualizadorBI(serviceVersaoVersoes, serviceBusinessIntelligence, serviceNodo, serviceFormatoGeracao).atualizar(empresa);
        }
        if (TMethods.isNotNull(atualizarSMs) && TMethods.isAffirmative(atualizarSMs.getValue())) {
            new AtualizadorSmartComponent(serviceVersaoVersoes, serviceSmartComponent).atualizar(empresa);
        }
    }

    /**
     * Spring runs this on its async executor only when it is called through the bean proxy; a call
     * from inside this class runs synchronously. With a null or unmatched tipo nothing is updated,
     * yet the future still completes with SUCESSO.
     */
    @Async
    public CompletableFuture atualizarDocumentosAsync(EnumConstTipoRepositorioBI tipo, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        // The else-if means one call only ever handles a single repository type.
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
            new AtualizadorBI(serviceVersaoVersoes, serviceBusinessIntelligence, serviceNodo, serviceFormatoGeracao).atualizar(empresa);
        } else if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
            new AtualizadorSmartComponent(serviceVersaoVersoes, serviceSmartComponent).atualizar(empresa);
        }
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }

    /**
     * Delegates to the updater's inherited listUpdates for the chosen type. A null or unmatched
     * tipo yields null rather than an empty list, so callers must check for null.
     */
    public List<DTOBusinessIntelligenceUpdates> listartDocumentosComAtualizacao(EnumConstTipoRepositorioBI tipo, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
            return new AtualizadorBI(serviceVersaoVersoes, serviceBusinessIntelligence, serviceNodo, serviceFormatoGeracao).listUpdates(empresa);
        } else if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
            return new AtualizadorSmartComponent(serviceVersaoVersoes, serviceSmartComponent).listUpdates(empresa);
        }
        return null;
    }

    public void atualizarDocumento(EnumConstTipoRepositorioBI tipo, DTOBusinessIntelligenceUpdates bi, Empresa empresa) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        // A null or empty repository list, or one holding two or more entries, is rejected with
        // E.ERP.2002.003 before anything is read. For example, a DTO carrying two repositories
        // fails here.
        if (!isWithData(bi.getRepositorios()) || (bi.getRepositorios().size() > 1)) {
            throw new ExceptionInvalidData("E.ERP.2002.003");
        }
        DTOImportacaoBIRes.RepositorioBIRes repositorio = bi.getRepositorios().getFirst();
        // The single list entry may itself be null, which is reported as E.ERP.2002.001.
        if (!isNotNull(repositorio)) {
            throw new ExceptionInvalidData("E.ERP.2002.001");
        }
        // The version list follows the same exactly-one rule as the repository list but uses code
        // E.ERP.2002.004. A repository with zero versions fails here.
        if (!isWithData(repositorio.getVersaosRepositorioBI()) || repositorio.getVersaosRepositorioBI().size() > 1) {
            throw new ExceptionInvalidData("E.ERP.2002.004");
        }
        DTOImportacaoBIRes.RepositorioVersaoRes versao = repositorio.getVersaosRepositorioBI().getFirst();
        if (isNotNull(bi) && isNotNull(repositorio) && isNotNull(versao)) {
            if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
                // The local record is resolved from the DTO's identificador and handed, together
                // with the validated repository and version, to the inherited atualizarDoc.
                BusinessIntelligence vo = serviceBusinessIntelligence.getOrThrow(bi.getIdentificador());
                new AtualizadorBI(serviceVersaoVersoes, serviceBusinessIntelligence, serviceNodo, serviceFormatoGeracao).atualizarDoc(vo, bi, repositorio, versao, empresa);
            }
            if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
                SmartComponent vo = serviceSmartComponent.getOrThrow(bi.getIdentificador());
                new AtualizadorSmartComponent(serviceVersaoVersoes, serviceSmartComponent).atualizarDoc(vo, bi, repositorio, versao, empresa);
            }
        } else {
            throw new ExceptionInvalidData("E.ERP.2002.001");
        }
    }

    /**
     * A null or unmatched tipo makes this a no-op. The version code is read fresh on every call,
     * so it reflects the system version at the moment of archiving.
     */
    public void arquivar(EnumConstTipoRepositorioBI tipo, Long identificador) throws ExceptionIO, ExceptionObjNotFound {
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
            serviceBusinessIntelligence.arquivarBI(identificador, this.getCodigoVersao());
        }
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
            serviceSmartComponent.arquivar(identificador, this.getCodigoVersao());
        }
    }

    public void desarquivar(EnumConstTipoRepositorioBI tipo, Long identificador) throws ExceptionIO, ExceptionObjNotFound {
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.BI)) {
            serviceBusinessIntelligence.desarquivarBI(identificador, this.getCodigoVersao());
        }
        if (TMethods.isNotNull(tipo) && TMethods.isEquals(tipo, EnumConstTipoRepositorioBI.SMART_COMPONENT)) {
            serviceSmartComponent.desarquivar(identificador, this.getCodigoVersao());
        }
    }

    /**
     * Queries the version service for the MENTOR_BD system on each call and returns its codigo.
     * Archive and unarchive use this value to stamp the change.
     */
    protected Long getCodigoVersao() {
        DTOInfoVersao versao = serviceVersaoVersoes.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        return versao.getCodigo();
    }
}
