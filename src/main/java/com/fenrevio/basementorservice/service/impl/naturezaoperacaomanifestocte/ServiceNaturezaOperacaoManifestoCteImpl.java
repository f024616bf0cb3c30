/*
 * Spring service for NaturezaOperacaoManifestoCte entities. It keeps a ServiceEmpresaImpl so it
 * can build empresa-link DTOs from company identifiers. beforeSave ties each
 * NaturezaOperacaoEmpresaManifesto child to its parent. Lookups of one link for a given nature and
 * company are passed to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacaomanifestocte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoEmpresaManifesto;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoManifestoCte;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaoManifestoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.touchvomodel.vo.naturezaoperacaomanifestocte.web.DTONaturezaOperacaoManifestoCte;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaoManifestoCteImpl extends ServiceGenericEntityImpl<NaturezaOperacaoManifestoCte, Long, DaoNaturezaOperacaoManifestoCteImpl> {

    /**
     * Set once in the constructor, and read only by criarNaturezaOperacaoEmpresaManifesto.
     */
    ServiceEmpresaImpl serviceEmpresa;

    @Autowired
    public ServiceNaturezaOperacaoManifestoCteImpl(DaoNaturezaOperacaoManifestoCteImpl dao, ServiceEmpresaImpl serviceEmpresa) {
        super(dao);
        this.serviceEmpresa = serviceEmpresa;
    }

    @Override
    public NaturezaOperacaoManifestoCte beforeSave(NaturezaOperacaoManifestoCte aux) {
        // Children are linked only when isWithData accepts the collection; otherwise the entity is
        // returned unchanged.
        if(isWithData(aux.getNaturezaOperacaoEmpresaManifesto())) {
            aux.getNaturezaOperacaoEmpresaManifesto().forEach(i -> i.setNaturezaOperacaoManifestoCte(aux));
        }
        return aux;
    }

    public List<DTONaturezaOperacaoManifestoCte.DTONaturezaOperacaoEmpresaManifesto> criarNaturezaOperacaoEmpresaManifesto(Long[] identificadores) {
        // A null or empty array returns a new empty list without calling serviceEmpresa.
        if(identificadores == null || identificadores.length == 0) {
            return new ArrayList<>();
        }
        List<DTONaturezaOperacaoManifestoCte.DTONaturezaOperacaoEmpresaManifesto> ret = new ArrayList<>();
        // Output follows the companies that gets returns, not the identifiers passed in. For
        // example, identifiers {1, 2} that load two companies yield two DTOs.
        List<Empresa> empresas = serviceEmpresa.gets(identificadores);
        for (Empresa empresa : empresas) {
            // A new, unsaved link that holds only the company. It is converted to a DTO and
            // nothing is persisted here.
            NaturezaOperacaoEmpresaManifesto vo = new NaturezaOperacaoEmpresaManifesto();
            vo.setEmpresa(empresa);
            ret.add(buildToDTOGeneric(vo, DTONaturezaOperacaoManifestoCte.DTONaturezaOperacaoEmpresaManifesto.class));
        }
        return ret;
    }

    /**
     * Passes both values straight to the DAO; the nature and the company are not checked first.
     */
    public NaturezaOperacaoEmpresaManifesto pesquisarNaturezaOperacaoEmpresa(NaturezaOperacaoManifestoCte naturezaOperacaoManifestoCteEmpresa, Empresa empresa) {
        return getDao().pesquisarNaturezaOperacaoEmpresa(naturezaOperacaoManifestoCteEmpresa, empresa);
    }

}
