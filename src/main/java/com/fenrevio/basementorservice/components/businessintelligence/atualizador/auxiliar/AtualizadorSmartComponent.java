/*
 * Plugs smart components into the BaseAtualizador update flow. It supplies the local list, a
 * lookup by number and versions, the SMART_COMPONENT type tag and the save step. Unlike the BI
 * updater, it passes the number to the service as a string with no numeric check. Its save
 * replaces the stored component through resave without archiving it first.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador.auxiliar;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.repositorio.AuxImportSM;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.util.Date;
import java.util.List;

public class AtualizadorSmartComponent extends BaseAtualizador<SmartComponent> {

    ServiceSmartComponentImpl serviceSmartComponent;

    public AtualizadorSmartComponent(ServiceVersaoVersoesImpl serviceVersaoVersoes, ServiceSmartComponentImpl serviceSmartComponent) {
        super(serviceVersaoVersoes);
        this.serviceSmartComponent = serviceSmartComponent;
    }

    @Override
    protected List findAll() {
        // Returns the raw list that getSmartCompLocais produces; the base updater treats it as the
        // set of local components.
        return serviceSmartComponent.getSmartCompLocais();
    }


    @Override
    protected SmartComponent get(String numero, Long numeroVersaoRep, Long versao) {
        // The number is forwarded exactly as received, so non-numeric keys reach the service,
        // whereas the BI updater returns null for them.
        return serviceSmartComponent.getSmartComponent(numero, numeroVersaoRep, versao);
    }

    @Override
    protected EnumConstTipoRepositorioBI tipo() {
        return EnumConstTipoRepositorioBI.SMART_COMPONENT;
    }

    /**
     * There is no archive step here. If importarDataBI throws, the existing component is left
     * untouched and nothing is saved.
     */
    @Override
    protected void save(SmartComponent vo, DTOVersaoBICompleto result, Empresa empresa, Long versaoSistema) throws ExceptionIO, ClassNotFoundException, ExceptionReflection, ExceptionDecodeHexString {
        // The new component takes over the old identificador, so resave replaces the stored record
        // instead of adding one. The old dataCadastro is kept, and dataAtualizacao becomes the
        // moment of this save.
        SmartComponent newBI = new AuxImportSM().importarDataBI(result, versaoSistema);
        newBI.setIdentificador(vo.getIdentificador());
        newBI.setDataAtualizacao(new java.util.Date());
        newBI.setDataCadastro(vo.getDataCadastro());
        serviceSmartComponent.resave(newBI, vo);
    }

}
