/*
 * Builds and persists REINF rural-production acquisition records: beforeSave wires the
 * parent-child back-references of a ReinfAquisicaoProdRural before it is stored, while the two
 * find methods load one company's notes for a period through the DAO and regroup them per
 * counterpart. Third-party notes are grouped by Fornecedor into EsocFornecedorProducaoRural and
 * own notes by Cliente into EsocClienteProducaoRural, each holding its wrapped notes and their
 * summed gross value. The two processing paths mirror each other step for step.
 */
package com.fenrevio.basementorservice.service.impl.reinfaquisicaoprodrural;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.NotaAquisicaoProdRural;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NotaPropriaAquisicaoProdRural;
import com.fenrevio.basementor.model.vo.ReinfAquisicaoProdRural;
import com.fenrevio.basementorservice.dao.impl.DaoReinfAquisicaoProdRuralImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfAquisicaoProdRuralImpl extends ServiceGenericEntityImpl<ReinfAquisicaoProdRural, Long, DaoReinfAquisicaoProdRuralImpl> {

    @Autowired
    public ServiceReinfAquisicaoProdRuralImpl(DaoReinfAquisicaoProdRuralImpl dao) {
        super(dao);
    }

    /**
     * Points every client and supplier entry back to aux, and every note inside them back to its
     * own entry, so both sides of each link are set before the entity is handed on.
     */
    @Override
    public ReinfAquisicaoProdRural beforeSave(ReinfAquisicaoProdRural aux) {
        aux.getClienteProdRural().forEach(i -> {
            i.setReinfAquisicao(aux);
            i.getNotas().forEach(n -> n.setCliente(i));
        });
        aux.getFornecedorProdRural().forEach(i -> {
            i.setReinfAquisicao(aux);
            i.getNotasAqProdRural().forEach(n -> n.setFornecedorProdRural(i));
        });
        return aux;
    }

    /*
     * Pesquisa as notas de terceiros de produtor rural no periodo.
     * Filtra apenas notas de pessoa fisica.
     * Retorna uma lista de EsocFornecedorProducaoRural contendo todos os dados necessarios
     * para a geração do REINF.
     */
    public List<EsocFornecedorProducaoRural> findNotasTerceirosProdRural(Date inicialPeriodo, Date finalPeriodo, Empresa emp) {
        List<NotaFiscalTerceiros> notas = getDao().findNotasTerceirosProdRural(inicialPeriodo, finalPeriodo, emp);
        return processarNotasTerceiros(notas);
    }

    /**
     * Keeps only notes whose supplier document has exactly 11 characters, collects the distinct
     * suppliers, then builds one EsocFornecedorProducaoRural per supplier from that supplier's
     * notes. An empty input gives an empty list, and every note must reach a non-null cnpj through
     * its chain of getters or the filter throws.
     */
    private List<EsocFornecedorProducaoRural> processarNotasTerceiros(List<NotaFiscalTerceiros> notas) {
        List<EsocFornecedorProducaoRural> res = new ArrayList<>();
        List<NotaFiscalTerceiros> notasPF = notas.stream().filter(n -> isEquals(n.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj().length(), 11)).collect(Collectors.toList());
        // Distinctness and the later per-supplier match depend on Fornecedor's equality, and
        // HashSet iteration means the result is not in note order.
        Set<Fornecedor> fornecedores = new HashSet<>();
        notasPF.forEach(n -> {
            fornecedores.add(n.getUnidadeFatFornecedor().getFornecedor());
        });
        for (Fornecedor f : fornecedores) {
            EsocFornecedorProducaoRural esoc = new EsocFornecedorProducaoRural(f);
            // Rescans all filtered notes for each supplier, so the work grows with suppliers times
            // notes.
            List<NotaFiscalTerceiros> notasFor = notasPF.stream().filter(n -> isEquals(n.getUnidadeFatFornecedor().getFornecedor(), f)).collect(Collectors.toList());
            notasFor.forEach(n -> {
                esoc.getNotasAqProdRural().add(new NotaAquisicaoProdRural(n, esoc));
            });
            // Gross value is the sum of valorTotal over this supplier's notes, e.g. notes of 100.0
            // and 250.5 give 350.5.
            esoc.setValorBrutoAquisicao(esoc.getNotasAqProdRural().stream().mapToDouble(m -> m.getNotaTerceiros().getValoresNfTerceiros().getValorTotal()).sum());
            res.add(esoc);
        }
        return res;
    }

    /*
     * Pesquisa as notas proprias de produtor rural no periodo.
     * Filtra apenas notas de pessoa fisica.
     * Retorna uma lista de EsocClienteProducaoRural contendo todos os dados necessarios
     * para a geração do REINF.
     */
    public List<EsocClienteProducaoRural> findNotasPropriaProdRural(Date inicialPeriodo, Date finalPeriodo, Empresa emp) {
        List<NotaFiscalPropria> notas = getDao().findNotasPropriaProdRural(inicialPeriodo, finalPeriodo, emp);
        return processarNotasProprias(notas);
    }

    private List<EsocClienteProducaoRural> processarNotasProprias(List<NotaFiscalPropria> notas) {
        List<EsocClienteProducaoRural> res = new ArrayList<>();
        // Same filter as for third-party notes, applied to the client's document: an 11-character
        // cnpj keeps the note, a 14-character one drops it.
        List<NotaFiscalPropria> notasPF = notas.stream().filter(n -> isEquals(n.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().length(), 11)).collect(Collectors.toList());
        Set<Cliente> clientes = new HashSet<>();
        notasPF.forEach(n -> {
            clientes.add(n.getUnidadeFatCliente().getCliente());
        });
        for (Cliente c : clientes) {
            EsocClienteProducaoRural esoc = new EsocClienteProducaoRural(c);
            List<NotaFiscalPropria> notasCli = notasPF.stream().filter(n -> isEquals(n.getUnidadeFatCliente().getCliente(), c)).collect(Collectors.toList());
            notasCli.forEach(n -> {
                esoc.getNotas().add(new NotaPropriaAquisicaoProdRural(n, esoc));
            });
            // Sum of valorTotal over the client's own notes, accumulated as double.
            esoc.setValorBrutoAquisicao(esoc.getNotas().stream().mapToDouble(m -> m.getNotaPropria().getValoresNfPropria().getValorTotal()).sum());
            res.add(esoc);
        }
        return res;
    }

}
