/*
 * Finds the conditioned dynamic price table that applies to a sale, using the customer unit, the
 * sales representative, the product and the company. Both lookup methods build the same map of
 * criteria keyed by EnumTabelaPrecosDinamicaTipo. They then try each part of the search option
 * string in turn against the DAO and stop at the first part that yields a result. getTabela
 * returns one condition and getTabelas returns a list. Either one can throw instead of returning
 * null when nothing matches.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecosdinamica;

import com.fenrevio.basementor.constants.enums.tabelaprecosdinamica.EnumTabelaPrecosDinamicaTipo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.TabelaPrecosDinamica;
import com.fenrevio.basementor.model.vo.TabelaPrecosDinamicaCond;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecosDinamicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecosDinamicalImpl extends ServiceGenericEntityImpl<TabelaPrecosDinamica, Long, DaoTabelaPrecosDinamicaImpl> {

    @Autowired
    public ServiceTabelaPrecosDinamicalImpl(DaoTabelaPrecosDinamicaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the first condition the DAO finds, or null when every part misses and throwEx is
     * false. opcaoPesquisa sets both which lookups run and their priority.
     */
    public TabelaPrecosDinamicaCond getTabela(
    		UnidadeFatCliente unidadeFatCliente, 
    		Empresa empresa, 
    		Representante representante, 
    		Produto produto, 
    		String opcaoPesquisa, 
    		boolean throwEx ) throws ExceptionObjNotFound{  	
    	TabelaPrecosDinamicaCond aval 			= null;
    	// The option string is cut at commas. Each part goes to the DAO unchanged, so for "1,8"
    	// part "1" is tried before "8".
    	String[] partes 						= ToolString.splitString( opcaoPesquisa, new char[]{ ',' } );
    	HashMap<EnumTabelaPrecosDinamicaTipo, Object> data = new HashMap<>();
    	// Customer criteria are added only when a unit is given. The chained getters need the
    	// unit's client, its pessoa and its faturamento to be non-null, or this throws a
    	// NullPointerException.
    	if ( unidadeFatCliente != null ){
    		data.put( EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1,						unidadeFatCliente.getCliente().getPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2,					unidadeFatCliente.getCliente().getPessoa().getGrupoPessoas() );
    		data.put( EnumTabelaPrecosDinamicaTipo.CLASSIFICACAO_CLIENTE_5,					unidadeFatCliente.getCliente().getClassificacaoClientes() );
    		data.put( EnumTabelaPrecosDinamicaTipo.CATEGORIA_CLIENTE_6,						unidadeFatCliente.getCategoriaPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.REGIAO_TAB_PRECO_CLIENTE_7,				unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica() );
    	}
    	// Representative criteria are left out entirely when no representative is given. When one
    	// is given, its pessoa must be non-null.
    	if ( representante != null ){
    		data.put( EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3,					representante.getPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4,			representante.getPessoa().getGrupoPessoas() );
    	}
    	// The product is always put, even when it is null, because HashMap accepts null values.
    	data.put( EnumTabelaPrecosDinamicaTipo.PRODUTO_8, produto );
    	// The first non-null hit wins, so any later parts are never queried.
    	for ( String parte : partes ){
    		aval = getDao().getTabela( data, empresa, parte );
    		if ( aval != null ){
    			return aval;
    		}    		
    	}	
    	// The exception carries the four inputs so the message can show what was searched for.
    	if ( throwEx ){
    		throw new ExceptionObjNotFound( new ExcepCodeDetail( "E.ERP.1538.001", new Object[]{ unidadeFatCliente, representante, produto, empresa } ) );
    	}
    	return null;
    }

    /**
     * Builds the same criteria as getTabela but asks the DAO for every matching condition per
     * part.
     */
    public List<TabelaPrecosDinamicaCond> getTabelas(
    		UnidadeFatCliente unidadeFatCliente, 
    		Empresa empresa, 
    		Representante representante, 
    		Produto produto, 
    		String opcaoPesquisa, 
    		boolean throwEx ){  	
    	String[] partes 						= ToolString.splitString( opcaoPesquisa, new char[]{ ',' } );
    	HashMap<EnumTabelaPrecosDinamicaTipo, Object> data = new HashMap<>();
    	if ( unidadeFatCliente != null ){
    		data.put( EnumTabelaPrecosDinamicaTipo.PESSOA_CLIENTE_1,						unidadeFatCliente.getCliente().getPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_CLIENTE_2,					unidadeFatCliente.getCliente().getPessoa().getGrupoPessoas() );
    		data.put( EnumTabelaPrecosDinamicaTipo.CLASSIFICACAO_CLIENTE_5,					unidadeFatCliente.getCliente().getClassificacaoClientes() );
    		data.put( EnumTabelaPrecosDinamicaTipo.CATEGORIA_CLIENTE_6,						unidadeFatCliente.getCategoriaPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.REGIAO_TAB_PRECO_CLIENTE_7,				unidadeFatCliente.getCliente().getFaturamento().getRegiaoTabPrecoDinamica() );
    	}
    	if ( representante != null ){
    		data.put( EnumTabelaPrecosDinamicaTipo.PESSOA_REPRESENTANTE_3,					representante.getPessoa() );
    		data.put( EnumTabelaPrecosDinamicaTipo.GRUPO_PESSOAS_REPRESENTANTE_4,			representante.getPessoa().getGrupoPessoas() );
    	}
    	data.put( EnumTabelaPrecosDinamicaTipo.PRODUTO_8, produto );
    	for ( String parte : partes ){
    		List<TabelaPrecosDinamicaCond> aval = getDao().getTabelas( data, empresa, parte );
    		// An empty list counts as a miss, just like null, so the loop moves on to the next
    		// part.
    		if ( aval != null && aval.size() > 0 ){
    			return aval;
    		}    		
    	}	
    	// This throws ExceptionObjectNotFound rather than the ExceptionObjNotFound used by
    	// getTabela, and the method declares no throws clause.
    	if ( throwEx ){
    		throw new ExceptionObjectNotFound( new ExcepCodeDetail( "E.ERP.1538.001", new Object[]{ unidadeFatCliente, representante, produto, empresa } ) );
    	}
    	return null;
    }

	/**
	 * Passes straight through to the DAO for the given company and a single search part, with no
	 * criteria map built.
	 */
	public List<TabelaPrecosDinamicaCond> getTabelasValidas(Empresa empresa, String parte) {
		return getDao().getTabelasValidas( empresa, parte );
	}

}
