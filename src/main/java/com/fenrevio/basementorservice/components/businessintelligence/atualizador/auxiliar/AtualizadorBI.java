/*
 * Plugs BI documents into the BaseAtualizador update flow. It supplies the local BI list, the
 * lookup by number and versions, the BI type tag and the save step. Saving imports the repository
 * content into a new BI, archives the existing BI under the given system version, and then
 * reimports using both the new and the old object.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador.auxiliar;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.repositorio.AuxImportBI;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.util.List;

public class AtualizadorBI extends BaseAtualizador<BusinessIntelligence> {

    /**
     * These fields are package-private and are set only by the constructor; each instance serves a
     * single caller.
     */
    ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;
    ServiceNodoImpl serviceNodo;
    ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI;

    public AtualizadorBI(
            ServiceVersaoVersoesImpl serviceVersaoVersoes,
            ServiceBusinessIntelligenceImpl serviceBusinessIntelligence,
            ServiceNodoImpl serviceNodo,
            ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI
    ) {
        super(serviceVersaoVersoes);
        this.serviceBusinessIntelligence = serviceBusinessIntelligence;
        this.serviceNodo = serviceNodo;
        this.serviceFormatoGeracaoBI = serviceFormatoGeracaoBI;
    }


    @Override
    protected List findAll() {
        // Returns the raw list that getBILocais produces, which the base updater uses as its set
        // of local documents.
        return serviceBusinessIntelligence.getBILocais();
    }

    @Override
    protected BusinessIntelligence get(String numero, Long numeroVersaoRep, Long versao) {
        // BI numbers are numeric. A value like "42" is looked up as 42L, while "ABC" returns null
        // without querying the service.
        if (ToolString.isALongNumber(numero)) {
            return serviceBusinessIntelligence.getBI(Long.valueOf(numero), numeroVersaoRep, versao);
        }
        return null;
    }

    @Override
    protected EnumConstTipoRepositorioBI tipo() {
        return EnumConstTipoRepositorioBI.BI;
    }

    @Override
    protected void save(BusinessIntelligence vo, DTOVersaoBICompleto result, Empresa empresa, Long versaoSistema) throws ExceptionIO, ClassNotFoundException, ExceptionReflection, ExceptionDecodeHexString {
        // Import happens first, so if it throws, the old BI is neither archived nor replaced. The
        // archive call then precedes reimportBI, which receives the new BI and the old one.
        BusinessIntelligence newBI = new AuxImportBI(serviceNodo, serviceFormatoGeracaoBI).importarDataBI(result, versaoSistema, empresa);
        serviceBusinessIntelligence.arquivarBI(vo.getIdentificador(), versaoSistema);
        serviceBusinessIntelligence.reimportBI(newBI, vo);
    }

}
