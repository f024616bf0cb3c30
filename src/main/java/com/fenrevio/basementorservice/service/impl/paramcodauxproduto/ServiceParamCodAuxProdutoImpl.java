/*
 * Service for the auxiliary product code parameter records, built on the generic entity service
 * with its own DAO. Before a save, it links every species, sub-species and type child back to the
 * parent record. The adicionar methods build unsaved species and sub-species children from ids,
 * and those children get that link only in beforeSave. Lookups by species and sub-species, and the
 * sequence queries, are passed straight to the parameter DAO and the product DAO, so no logic of
 * their own lives here.
 */
package com.fenrevio.basementorservice.service.impl.paramcodauxproduto;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoEspecie;
import com.fenrevio.basementor.model.vo.ParamCodAuxProdutoSubEspecie;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.TipoParamCodAuxProduto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoParamCodAuxProdutoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.especie.ServiceEspecieImpl;
import com.fenrevio.basementorservice.service.impl.subespecie.ServiceSubEspecieImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamCodAuxProdutoImpl extends
        ServiceGenericEntityImpl<ParamCodAuxProduto, Long, DaoParamCodAuxProdutoImpl> {

    @Autowired
    DaoProdutoImpl daoProdutoImpl;
    /**
     * Used only by adicionarSubEspecie to resolve each id into a sub-species.
     */
    ServiceSubEspecieImpl serviceSubEspecie;
    /**
     * Used only by adicionarEspecie to resolve each id into a species.
     */
    ServiceEspecieImpl serviceEspecie;


    /**
     * The parameter DAO goes to the base class and is reached later through getDao(); the product
     * DAO and the two lookup services are kept for the sequence and adicionar methods.
     */
    public ServiceParamCodAuxProdutoImpl( DaoParamCodAuxProdutoImpl genericDao, DaoProdutoImpl daoProdutoImpl, ServiceSubEspecieImpl serviceSubEspecie, ServiceEspecieImpl serviceEspecie ) {
        super( genericDao );
        this.daoProdutoImpl = daoProdutoImpl;
        this.serviceSubEspecie = serviceSubEspecie;
        this.serviceEspecie = serviceEspecie;
    }

    @Override
    public ParamCodAuxProduto beforeSave( ParamCodAuxProduto vo ) {
        if ( isWithData( vo.getEspecies() ) ) {
            for ( ParamCodAuxProdutoEspecie paramCodAuxProdutoEspecie : vo.getEspecies() ) {
                paramCodAuxProdutoEspecie.setParamCodAuxProduto( vo );
            }
        }
        if ( isWithData( vo.getSubEspecies() ) ) {
            for ( ParamCodAuxProdutoSubEspecie paramCodAuxProdutoSubEspecie : vo.getSubEspecies() ) {
                paramCodAuxProdutoSubEspecie.setParamCodAuxProduto( vo );
            }
        }

        if ( isWithData( vo.getTipoParamCodAuxProduto() ) ) {
            for ( TipoParamCodAuxProduto tipoParamCodAuxProduto : vo.getTipoParamCodAuxProduto() ) {
                tipoParamCodAuxProduto.setParamCodAuxProduto( vo );
            }
        }
        return vo;
    }

    /**
     * Returns whatever the parameter DAO finds for the species and sub-species pair; a miss raises
     * no exception here.
     */
    public ParamCodAuxProduto findParamCodAuxProduto( Especie especie, SubEspecie subespecie ) {
        return getDao().findParamCodAuxProduto( especie, subespecie );
    }

    /**
     * Passes prefix, suffix and digit count unchanged to the product DAO; this overload also hands
     * over the parameter record p, the other one does not.
     */
    public String getMaxSeqCodAuxiliarProd( String prefixo, String sufixo, Integer qtdeNumero, ParamCodAuxProduto p ) {
        return daoProdutoImpl.getMaxSeqCodAuxiliarProd( prefixo, sufixo, qtdeNumero, p );
    }

    public String getMaxSeqCodAuxiliarProd( String prefixo, String sufixo, Integer qtdeNumero ) {
        return daoProdutoImpl.getMaxSeqCodAuxiliarProd( prefixo, sufixo, qtdeNumero );
    }

    /**
     * Builds one unsaved sub-species child per id, in array order. A null array gives an empty
     * list, and a repeated id gives a repeated child. The first id that getOrThrow cannot resolve
     * throws ExceptionObjNotFound, and no partial list is returned.
     */
    public List<ParamCodAuxProdutoSubEspecie> adicionarSubEspecie( Long[] idsSubEspecie ) throws ExceptionObjNotFound {
        List<ParamCodAuxProdutoSubEspecie> ParamCodAuxProdutoSubEspecieList = new ArrayList<>();
        if ( TMethods.isNotNull( idsSubEspecie ) ) {
            for ( Long idSubEspecie : idsSubEspecie ) {
                SubEspecie subEspecie = serviceSubEspecie.getOrThrow( idSubEspecie );
                ParamCodAuxProdutoSubEspecie paramCodAuxProdutoSubEspecie = new ParamCodAuxProdutoSubEspecie();
                // The parent link stays unset here; beforeSave fills it when the parameter record
                // is saved.
                paramCodAuxProdutoSubEspecie.setSubEspecie( subEspecie );
                ParamCodAuxProdutoSubEspecieList.add( paramCodAuxProdutoSubEspecie );
            }
        }
        return ParamCodAuxProdutoSubEspecieList;
    }

    /**
     * Same rules as adicionarSubEspecie, but each id is resolved through the species service.
     */
    public List<ParamCodAuxProdutoEspecie> adicionarEspecie( Long[] idsEspecie ) throws ExceptionObjNotFound {
        List<ParamCodAuxProdutoEspecie> paramCodAuxProdutoEspecieList = new ArrayList<>();
        if ( isNotNull( idsEspecie ) ) {
            for ( Long idEspecie : idsEspecie ) {
                Especie especie = serviceEspecie.getOrThrow( idEspecie );
                ParamCodAuxProdutoEspecie paramCodAuxProdutoEspecie = new ParamCodAuxProdutoEspecie();
                paramCodAuxProdutoEspecie.setEspecie( especie );
                paramCodAuxProdutoEspecieList.add( paramCodAuxProdutoEspecie );
            }
        }
        return paramCodAuxProdutoEspecieList;
    }

}
