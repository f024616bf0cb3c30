package com.fenrevio.basementorservice.dao.resulttransformer;


public class SaldoFinanceiroPessoaResultTransformer {

    public SaldoFinanceiroPessoaResultTransformer() {
    }
}
